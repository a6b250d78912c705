/*
 * Starts a VPN connection for one profile. It creates a fresh ProfileVpnSessionImpl, injects it
 * through a subcomponent built for that profile and its filter, and hands the ready session to the
 * ConnectionController.
 */
package de.quavera.dravelio.control.vpn;

import android.content.Context;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.loader.LoaderModule;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.view.home.profiles.ProfileContract;

public class ProfileVpnManager implements VpnManager {

    private final ConnectionController mConnectionController;
    /**
     * Kept only to reach the application context, whose application object supplies the app
     * component in startVpn.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final Context mContext;
    private final CgProfile mProfile;

    public ProfileVpnManager(ConnectionController connectionController, Context context, CgProfile profile) {
        mConnectionController = connectionController;
        mContext = context;
        mProfile = profile;
    }

    @Override
    public void startVpn() {
        // A new session per call; it must be fully injected before startConnectProcess, because
        // the session's flow reads the injected stores and helpers.
        ProfileVpnSessionImpl vpnSession = new ProfileVpnSessionImpl();
        ((ApplicationContract.DraveLioApplication)mContext.getApplicationContext()).getAppComponent()
                .newProfileStarterSubComponent(new ProfileContract.ProfileModule(mProfile),new LoaderModule(mProfile.getFilter()))
                .inject(vpnSession);

        mConnectionController.startConnectProcess(vpnSession);
    }
}
