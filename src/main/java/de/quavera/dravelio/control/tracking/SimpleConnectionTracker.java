/*
 * Reports each phase of a VPN connection for one fixed profile. Attempts, failures, successes and
 * aborts update persistent counters and fire analytics events. Termination fires an event only.
 * Every event carries a connection type derived from the profile and a connection source.
 */
package de.quavera.dravelio.control.tracking;

import android.content.Context;

import de.quavera.dravelio.repositories.model.CounterType;
import de.quavera.dravelio.data.OptionsRepository;
import de.quavera.dravelio.data.StatisticsRepository;
import de.quavera.dravelio.data.deprecated.PersistentDataCounterStatisticsStore;
import de.quavera.dravelio.data.deprecated.PersistentDataOptionsStore;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.netutils.data.Protocol;

public class SimpleConnectionTracker implements VpnConnection.Tracker {

    private Context mContext;
    private StatisticsRepository mStatsStore;
    private OptionsRepository mOptionsStore;
    /**
     * Final because getConnectionType switches on it for every event.
     */
    private final CgProfile mProfile;

    public SimpleConnectionTracker(CgProfile profile,
                                   Context context) {

        this.mContext = context;
        this.mOptionsStore = new PersistentDataOptionsStore();
        this.mStatsStore = new PersistentDataCounterStatisticsStore();

        this.mProfile = profile;

    }

    /**
     * This is the only method that takes the connection source from its caller; the others read
     * the source from the options store.
     */
    @Override
    public void trackConnectionAttempt(CgMixpanelTrackingEvent.ConnectionSource connectionSource) {
        mStatsStore.incrementCounter(CounterType.ConnectionAttempts);

        CgMixpanelTrackingEvent.ConnectionType connectionType = getConnectionType();
        new CgMixpanelTrackingEvent.ConnectionEventAttemptMixpanel(mProfile, connectionType, connectionSource).fire(mContext);
    }

    @Override
    public void trackConnectionFailed(CgMixpanelTrackingEvent.ConnectionUnsuccessfulReason reason) {
        mStatsStore.incrementCounter(CounterType.UnsuccessfulConnections);

        CgMixpanelTrackingEvent.ConnectionType connectionType = getConnectionType();
        CgMixpanelTrackingEvent.ConnectionSource connectionSource = mOptionsStore.getConnectionSource();

        new CgMixpanelTrackingEvent.ConnectionEventFailedMixpanel(mProfile, connectionType, connectionSource, reason).fire(mContext);
    }

    @Override
    public void trackConnectionEstablished(Protocol connectedProtocol) {
        mStatsStore.incrementCounter(CounterType.SuccessfulConnections);

        new CgMixpanelTrackingEvent.ConnectionEventOKMixpanel(mProfile, getConnectionType(), mOptionsStore.getConnectionSource(), connectedProtocol).fire(mContext);
    }

    @Override
    public void trackConnectionTerminated() {
        CgMixpanelTrackingEvent.ConnectionType connectionType = getConnectionType();
        CgMixpanelTrackingEvent.ConnectionSource connectionSource = mOptionsStore.getConnectionSource();

        new CgMixpanelTrackingEvent.ConnectionEventTerminatedMixpanel(
                mProfile,
                connectionType,
                connectionSource).fire(mContext);
    }

    @Override
    public void trackConnectionAttemptAborted( CgMixpanelTrackingEvent.ConnectionUnsuccessfulReason unsuccessfulReason) {
        mStatsStore.incrementCounter(CounterType.UnsuccessfulConnections);

        new CgMixpanelTrackingEvent.ConnectionEventAttemptAbortedMixpanel(
                mProfile,
                getConnectionType(),
                mOptionsStore.getConnectionSource(),
                unsuccessfulReason).fire(mContext);
    }

    /**
     * The AntiCensorship, UnblockContent and WifiProtection profiles always report Automatic. Any
     * other profile reads its stored type from the options store. Example: WifiProtection gives
     * Automatic even if a manual type is stored for it.
     */
    private CgMixpanelTrackingEvent.ConnectionType getConnectionType() {
        CgMixpanelTrackingEvent.ConnectionType connectionType;

        switch (mProfile) {
            case AntiCensorship:
            case UnblockContent:
            case WifiProtection:
                connectionType = CgMixpanelTrackingEvent.ConnectionType.Automatic;
                break;
            default:
                connectionType = mOptionsStore.getConnectionType(mProfile);
                break;
        }
        return connectionType;
    }

}
