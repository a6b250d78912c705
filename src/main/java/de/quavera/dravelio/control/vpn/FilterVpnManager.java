/*
 * Starts a VPN through the ConnectionController using a fixed server filter. startVpn builds a
 * FilterVpnSessionImpl and fills it through a subcomponent whose LoaderModule carries that filter.
 * It then hands the session to startConnectProcess, which does the rest.
 */
package de.quavera.dravelio.control.vpn;

import android.content.Context;

import dravelio.cgapi.CgApiServers;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.loader.LoaderModule;

public class FilterVpnManager implements VpnManager {

    private final ConnectionController mConnectionController;
    private final Context mContext;

    public FilterVpnManager(ConnectionController connectionController, Context context) {
        this.mConnectionController = connectionController;
        this.mContext = context;
    }

    @Override
    public void startVpn() {
        CgApiServers.CgApiServerFilter filterToUse = getFilter();
        FilterVpnSessionImpl filterAuthSession = new FilterVpnSessionImpl();
        // This assumes the application context implements DraveLioApplication. Otherwise the
        // cast throws ClassCastException.
        ApplicationContract.DraveLioApplication app = (ApplicationContract.DraveLioApplication) mContext.getApplicationContext();
        // The LoaderModule carries the filter, so the injected session loads servers for that
        // filter.
        app.getAppComponent().newFilterStarterSubComponent(new LoaderModule(filterToUse)).inject(filterAuthSession);

        mConnectionController.startConnectProcess(filterAuthSession);
    }

    /**
     * Always SMART_SERVERS_CANDIDATES; no input changes the choice.
     */
    private CgApiServers.CgApiServerFilter getFilter(){
        return CgApiServers.CgApiServerFilter.SMART_SERVERS_CANDIDATES;
    }
}
