/*
 * Turns connection-controller callbacks into presenter calls, system notifications and tracking
 * events. Each callback logs first, then posts its work to the injected Handler, so presenter and
 * tracker calls run on that handler's thread rather than the caller's. Presenters are held only
 * through weak references that the attach methods replace. Every step that reaches a presenter
 * therefore checks for null and logs an error when none is attached or it was collected. The
 * injected fields must be filled by member injection before any callback runs, since each callback
 * uses them.
 */
package de.quavera.dravelio.control.application;

import android.app.NotificationManager;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.util.Log;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.control.vpn.VpnSession;
import de.quavera.dravelio.helper.NotificationHelper;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.OptionsRepository;
import de.quavera.dravelio.tracking.clients.mixpanel.MixpanelConnectionSource;
import de.quavera.dravelio.tracking.model.ConnectionFailReason;
import de.quavera.dravelio.view.components.rateme.RateMeComponent;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.openvpn.client.OpenVPNStartConnectionCallback;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public class ConnectionActionListener implements ConnectionController.Listener {
    @Inject
    ConnectionController mConnectionController;
    @Inject NotificationManager mNotifications;
    @Inject NotificationHelper mNotificationHelper;
    @Inject VpnConnection.Tracker mConnectionTracker;
    @Inject OptionsRepository mOptionsStore;
    @Inject Handler mainThreadHandler;
    @Inject AppInternalsRepository mAppInternalsStore;

    /**
     * Starts as an empty reference, so get() returns null until attachPresenter runs; the weak
     * reference does not keep the presenter alive.
     */
    private WeakReference<VpnConnection.Presenter> mConnectionPresenter = new WeakReference<>(null);
    private WeakReference<RateMeComponent.Presenter> mRateMePresenter = new WeakReference<>(null);

    /**
     * Replaces any earlier presenter; passing null detaches it.
     */
    public void attachPresenter(VpnConnection.Presenter presenter) {
        mConnectionPresenter = new WeakReference<>(presenter);
    }

    @Nullable
    private VpnConnection.Presenter getConnectionPresenter() {
        return mConnectionPresenter.get();
    }

    public void attachRateMePresenter(RateMeComponent.Presenter presenter) {
        mRateMePresenter = new WeakReference<>(presenter);
    }

    @Nullable
    private RateMeComponent.Presenter getCurrentRateMePresenter() {
        return mRateMePresenter.get();
    }

    @Override
    public void onConnectionFailed(final VpnConnection.Controller.FailReason reason) {
        Log.d(CgApp.TAG, "onConnectionFailed: "+(reason!=null?reason.name():"null"));
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailed(reason);
            }
        });
    }

    @Override
    public void onConnectionSuccess() {
        // The session is read on the calling thread before posting, so the posted task acts on the
        // session as it was when the callback fired.
        final VpnSession session = mConnectionController.getSession();
        Log.d(CgApp.TAG, "onConnectionSuccess: "+(session!=null?session.toString():"null"));
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // A success callback without a session is handled as a disconnect, so the UI and
                // tracking see a termination, not a connection.
                if (session == null) {
                    onDisconnected();
                } else {
                    onConnected(session);
                }
            }
        });
    }

    @Override
    public void onConnectionUpdate(final ConnectionController.ConnectionUpdate update) {
        Log.d(CgApp.TAG, "onConnectionUpdate: "+(update!=null?update.name():"null"));
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Null updates are logged but never forwarded to the presenter.
                if (update != null) {
                    onConnectionUpdateReceived(update);
                }
            }
        });
    }

    private void onConnected(VpnSession session) {
        Log.d(CgApp.TAG,"onConnected");
        if (getConnectionPresenter() != null) {
            getConnectionPresenter().onConnected();
        } else Log.e(CgApp.TAG,"Cannot notify connection presenter: not attached");
        // Tracking runs even when no presenter is attached.
        mConnectionTracker.trackConnectionEstablished(session.getActuallyUsedProtocol(), session.getRetryCount());
        // Uses the same id as the hotspot disconnect notification posted in onDisconnected, so a
        // new connection removes that notification.
        mNotifications.cancel(1000);
    }

    private void onDisconnected() {
        Log.d(CgApp.TAG,"onDisconnected");

        //rate handling
        RateMeComponent.Presenter presenter = getCurrentRateMePresenter();
        // The rate prompt is raised only if a rate presenter is attached, the user has not rated,
        // and "not now" was chosen fewer than 3 times; once the counter reaches 3 it stays hidden.
        if (presenter!=null && !mAppInternalsStore.hasUserRated() && mAppInternalsStore.getRateNotNowCounter() < 3) {
            presenter.raise();
        }
        if (getConnectionPresenter() != null) {
            getConnectionPresenter().onDisconnected();
        } else Log.e(CgApp.TAG,"Cannot notify connection presenter: not attached");

        // Only for hotspot-sourced connections: a disconnect notification is shown under id 1000
        // and the controller's VPN notification is cancelled.
        if (mOptionsStore.getConnectionSource() == MixpanelConnectionSource.Hotspot) {
            mNotifications.notify(
                    1000,
                    mNotificationHelper.getNotification(
                            R.drawable.ghostie_icon,
                            R.drawable.notification_icon_small_disconnected,
                            R.string.notification_hotspot_detected_disconnect_title,
                            R.string.notification_hotspot_detected_disconnect_content,
                            R.color.wifi_base
                    )
            );
            mConnectionController.cancelVpnNotification();
        }
        mConnectionTracker.trackConnectionTerminated();
    }

    private void onFailed(VpnConnection.Controller.FailReason reason) {
        VpnConnection.Presenter connectionPresenter = getConnectionPresenter();
        if (connectionPresenter != null) {
            connectionPresenter.onConnectFailed(reason);
        } else Log.e(CgApp.TAG,"Cannot notify connection presenter: not attached");

        trackConnectFail(reason);
    }

    private void trackConnectFail(VpnConnection.Controller.FailReason reason) {
        // Kept for a null reason or any reason that no case below matches.
        ConnectionFailReason failReason = ConnectionFailReason.COULD_NOT_ESTABLISH_CONNECTION;
        if (reason != null) {
            switch (reason) {
                case NO_SERVER_FETCHED_ERROR:
                case NO_SERVER_AVAILABLE_ERROR:
                    switch (reason) {
                        case NO_SERVER_FETCHED_ERROR: failReason = ConnectionFailReason.COULD_NOT_FETCH_SERVER; break;
                        case NO_SERVER_AVAILABLE_ERROR: failReason = ConnectionFailReason.UNABLE_TO_CONNECT_TO_ANY_SERVER; break;
                    }
                    break;
                // Whether this counts as a user revocation or a manual disconnect depends only on
                // the stored flag.
                case INTERRUPTED: failReason = mAppInternalsStore.isShowingUserRevokedMessage()?ConnectionFailReason.USER_REVOKED:ConnectionFailReason.PRESSED_DISCONNECT; break;
                case VPN_PERMISSION_REJECTED_ERROR: failReason = ConnectionFailReason.DECLINED_VPN_PERMISSION; break;
                case CANNOT_OPEN_TUN: failReason = ConnectionFailReason.CANNOT_OPEN_TUN; break;
                case NO_TUN_DRIVER_ERROR: failReason = ConnectionFailReason.EXIT_SYSTEM_TUN_DEVICE_DRIVER_NOT_PRESENT; break;
                // Timeouts are recorded the same way as a missing network.
                case TIMEOUT_ERROR:
                case NO_NETWORK_ERROR: failReason = ConnectionFailReason.OPEN_VPN_NO_NETWORK; break;
                // Returns before tracking, so an already running task produces no failure event.
                case TASK_ALREADY_RUNNING: return;

                case UNKNOWN:
                case TLS_HANDSHAKE_ERROR:
                case TLS_ERROR:
                case MTU_ERROR:
                case AUTH_ERROR:
                case CERT_ERROR:
                    switch (reason) {
                        case CERT_ERROR: failReason = ConnectionFailReason.OPEN_VPN_CERT; break;
                        case AUTH_ERROR: failReason = ConnectionFailReason.OPEN_VPN_AUTH; break;
                        case MTU_ERROR: failReason = ConnectionFailReason.OPEN_VPN_MTU_TOO_HIGH; break;
                        case TLS_ERROR:
                        case TLS_HANDSHAKE_ERROR: failReason = ConnectionFailReason.OPEN_VPN_TLS; break;
                        case UNKNOWN: failReason = ConnectionFailReason.OPEN_VPN_CLIENT_ERROR; break;
                    }
                    // Overrides the mapping for this group only. For example, CERT_ERROR first
                    // maps to OPEN_VPN_CERT, but if the controller reports an interruption and
                    // OpenVPN exited with EXIT_OPENVPN_OK, it is recorded as USER_REVOKED.
                    if (mConnectionController.wasInterrupted() && reason.startFailReason == OpenVPNStartConnectionCallback.FailReason.EXIT_OPENVPN_OK) {
                        failReason = ConnectionFailReason.USER_REVOKED;
                    }
                    break;
            }
        }

        // The extra value is metaInformation when it is an Integer, otherwise 0; a String value or
        // a null reason both give 0.
        mConnectionTracker.trackConnectionFailed(failReason,
                (reason != null && reason.metaInformation != null && reason.metaInformation instanceof Integer)
                ? ((Integer) reason.metaInformation).intValue()
                : 0);
    }

    private void onConnectionUpdateReceived(ConnectionController.ConnectionUpdate update) {
        if (getConnectionPresenter() != null) {
            getConnectionPresenter().onConnectionUpdate(update);
        } else Log.e(CgApp.TAG,"Cannot notify connection presenter: not attached");
    }
}
