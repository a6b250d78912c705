/*
 * Drives a VPN connect or disconnect through an injected OpenVPN client and reports the outcome to
 * an injected listener. Connecting runs in two stages: the session first generates configuration
 * and reports progress through a process observer. When that completes, the client is started with
 * a callback that counts retries and reacts to the CONNECTED status. Disconnecting registers a
 * status listener, stops the client and waits for DISCONNECTED. Both paths share atomic flags: a
 * running flag set at start and cleared by the notify helpers, and an interrupt flag that those
 * helpers turn into the "was interrupted" result.
 */
package de.quavera.dravelio.control.vpn;

import android.util.Log;
import android.util.SparseArray;

import com.google.firebase.crash.FirebaseCrash;

import de.quavera.dravelio.control.manager.ProcessObserver;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.netutils.destinationselector.ServerCandidate;
import de.quavera.netutils.destinationselector.ServerCandidateSelector;
import de.quavera.netutils.destinationselector.ServerCandidateSelectorCallback;
import de.quavera.openvpn.client.OpenVPNClient;
import de.quavera.openvpn.client.OpenVPNStartConnectionCallback;
import de.quavera.openvpn.dataV2.VPNConfigurationCandidates;
import de.quavera.openvpn.listener.OpenVPNConnectionStatusListener;
import de.quavera.openvpn.notifications.NotificationData;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class ConnectionController implements VpnConnection.Controller {

    private static final String TAG = "ConnectionController";

    /**
     * Session of the current connect attempt. It is stored only once a connect passes the status
     * and network checks, and cleared after a failed start or a completed disconnect, so callbacks
     * check it for null.
     */
    private VpnSession mSession;

    @Inject
    OpenVPNClient mVpnClient;

    @Inject
    Listener mListener;

    @Inject
    InternetHelper mConnection;

    /**
     * Set when a connect or disconnect begins and cleared only in notifyFail or notifySuccess, so
     * it marks a process whose outcome has not yet been reported.
     */
    private AtomicBoolean isTaskRunning = new AtomicBoolean(false);
    /**
     * Pending interrupt request, set once by interruptProcess and consumed by the next notify
     * call, which moves it into wasInterrupted.
     */
    private AtomicBoolean isInterrupted = new AtomicBoolean(false);
    private AtomicBoolean wasInterrupted = new AtomicBoolean(false);

    /**
     * Lets a TLS handshake failure trigger one certificate revoke and reload; a second consecutive
     * handshake failure clears it and is reported as a failure.
     */
    private boolean certificatesRevoked = false;

    /**
     * Progress values the configuration stage may publish; only values of this type are forwarded
     * to the listener.
     */
    public enum ConnectionUpdate {
        FEATURES_SET,
        FEATURES_NOT_SET
    }

    public void cancelVpnNotification(){
        mVpnClient.cancelNotification();
    }

    public OpenVPNConnectionStatusListener.ConnectionStatus getConnectionStatus(){
        return mVpnClient.getCurrentConnectionStatus();
    }

    public VpnSession getSession(){
        return mSession;
    }

    public interface Listener {
        void onConnectionUpdate(ConnectionUpdate status);
        void onConnectionSuccess();
        void onConnectionFailed(VpnConnection.Controller.FailReason failReason);
    }

    private OpenVPNStartConnectionCallback mConnectListener = new OpenVPNStartConnectionCallback() {
        // Null until the first attempt. The first onTryToConnect sets 0 and each later one adds 1,
        // so after three tried servers the count is 2. It is reset to null after success or after
        // a reported failure.
        private Integer retryCount;

        private int getRetryCount() {
            return retryCount != null ? retryCount : 0;
        }

        @Override
        public void onTryToConnect(ServerCandidate serverCandidate) {
            FirebaseCrash.logcat(Log.DEBUG, TAG,"onTryToConnect: " + serverCandidate.getIP());

            if (retryCount == null) {
                retryCount = 0;
            } else {
                retryCount++;
            }

            mSession.selectServerCandidate(serverCandidate);
        }

        @Override
        public void onConnectionStartFailed(OpenVPNStartConnectionCallback.FailReason failReason, VPNConfigurationCandidates serverCandidates, List<? extends ServerCandidateSelectorCallback.SelectionResult> connectionSelectionResults) {
            FirebaseCrash.logcat(Log.DEBUG, TAG, "onConnectionStartFailed: " + failReason.name());

            // Start failures that map to null (connection in progress, unknown client or service
            // errors) produce no report and leave the retry count unchanged.
            VpnConnection.Controller.FailReason failReason1 = getFailReason(failReason);
            if(failReason1 != null) {
                // The retry count travels with the fail reason as its meta value.
                failReason1.setMeta(getRetryCount());

                onStartOpenVPNFail(failReason1);
                retryCount = null;
            }
        }

        @Override
        public void onOpenVPNConnectionStatus(OpenVPNConnectionStatusListener.ConnectionStatus status, VPNConfigurationCandidates serverCandidates, List<? extends ServerCandidateSelectorCallback.SelectionResult> connectionSelectionResult) {
            if(status == OpenVPNConnectionStatusListener.ConnectionStatus.CONNECTED) {
                // Protocol and retry count are recorded before notifying, so the session already
                // holds them when the listener's success callback runs.
                mSession.selectProtocol(mVpnClient.getConnectedVPNProtocol());

                int retryCount = getRetryCount();
                mSession.reportRetryCount(retryCount);

                onStartOpenVPNSuccess();
                this.retryCount = null;
            } else {
                FirebaseCrash.logcat(Log.WARN, TAG,"Got " + status.name() + " during connecting");
            }
        }

        @Override
        public void onServiceConnectionLost() {
            FirebaseCrash.logcat(Log.ERROR, TAG,"onServiceConnectionLost");
        }
    };

    private OpenVPNConnectionStatusListener mDisconnectListener = new OpenVPNConnectionStatusListener() {
        @Override
        public void onOpenVPNConnectionError(Reason error) {
            // Reasons with no mapping yield null and are ignored.
            FailReason failReason = getFailReason(error);

            if(failReason != null) {
                // A lost network is only logged; the disconnect listener stays registered and no
                // outcome is reported for it.
                if(failReason != FailReason.NO_NETWORK_ERROR) {
                    onStopOpenVPNFail(failReason);
                } else {
                    Log.i(TAG, "fail reason: " + failReason.name());
                }
            }
        }

        @Override
        public void onOpenVPNConnectionStatus(ConnectionStatus status) {
            if(status == ConnectionStatus.DISCONNECTED) {
                onStopOpenVPNSuccess();
            }
        }

        @Override
        public void onOpenVPNByteCount(long in_byte, long out_byte) {
        }
    };

    @Override
    public void startConnectProcess(VpnSession session) {
        // Connecting is allowed only from DISCONNECTED, DROPPED or FAILED; any other status,
        // including CONNECTED, is reported as TASK_ALREADY_RUNNING.
        OpenVPNConnectionStatusListener.ConnectionStatus connectionStatus = getConnectionStatus();

        if(connectionStatus == OpenVPNConnectionStatusListener.ConnectionStatus.DISCONNECTED
                || connectionStatus == OpenVPNConnectionStatusListener.ConnectionStatus.DROPPED ||
                connectionStatus == OpenVPNConnectionStatusListener.ConnectionStatus.FAILED) {
            isTaskRunning.set(true);

            // Clears the result of a previous interrupt so that wasInterrupted reflects only this
            // attempt.
            wasInterrupted.set(false);

            Log.d(TAG, "Start CONNECT process");
            // Without a network the session is not stored, and notifyFail clears the running flag
            // again.
            if (mConnection.isConnected()) {
                mSession = session;
                mSession.runConfigGeneration(mConfigGenerationProcessObserver);
            } else {
                notifyFail(FailReason.NO_NETWORK_ERROR);
            }
        } else {
            notifyFail(FailReason.TASK_ALREADY_RUNNING);
        }
    }

    private ProcessObserver mConfigGenerationProcessObserver = new ProcessObserver() {
        @Override
        public void onAbort(FailReason reason) {
            onConfigGenerationAborted(reason);
        }

        @Override
        public void onCompleted() {
            onConfigGenerationCompleted();
        }

        @Override
        public boolean onPublishProgress(Enum progress) {
            onConfigGenerationProgressReceived(progress);
            // Always returns true, so this observer never refuses published progress.
            return true;
        }
    };

    private void onConfigGenerationProgressReceived(Enum progress) {
        if(progress instanceof  ConnectionUpdate) {
            if (mListener != null) {
                mListener.onConnectionUpdate((ConnectionUpdate) progress);
            }
        }
    }

    private void onConfigGenerationCompleted() {
        startOpenVPN();
    }

    private void onConfigGenerationAborted(FailReason reason) {
        notifyFail(reason);
    }

    @Override
    public void startDisconnectProcess() {
        OpenVPNConnectionStatusListener.ConnectionStatus connectionStatus = mVpnClient.getCurrentConnectionStatus();

        // Only a CONNECTED or RECONNECTING link can be stopped; other statuses are reported as
        // TASK_ALREADY_RUNNING without touching the client.
        if(connectionStatus == OpenVPNConnectionStatusListener.ConnectionStatus.CONNECTED
                || connectionStatus == OpenVPNConnectionStatusListener.ConnectionStatus.RECONNECTING) {

            isTaskRunning.set(true);

            Log.d(TAG, "Start DISCONNECT process");

            stopOpenVPN();
        }
        else {
            notifyFail(FailReason.TASK_ALREADY_RUNNING);
        }
    }

    @Override
    public void interruptProcess() {
        // Does nothing when no process is running; compareAndSet lets only the first of several
        // calls act until the flag is consumed.
        if(isTaskRunning.get()) {
            if (isInterrupted.compareAndSet(false, true)) {
                // While the status is still DISCONNECTED, for example during configuration
                // generation, no stop is issued and the request waits until the next reported
                // outcome consumes it.
                if (mVpnClient.getCurrentConnectionStatus() != OpenVPNConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
                    stopOpenVPN();
                }
            } else {
                Log.e(TAG, "already interrupting");
            }
        }
    }

    @Override
    public boolean wasInterrupted() {
        return wasInterrupted.get();
    }

    @Override
    public boolean isProcessRunning() {
        return isTaskRunning.get();
    }

    private void startOpenVPN() {
        VPNConfigurationCandidates configurations = mSession.getConfigs();
        SparseArray<NotificationData> notificationData = mSession.getNotificationData();
        ServerCandidateSelector.ConnectionStrategy strategy = mSession.getStrategy();

        // If the session lacks configurations, notification data or a strategy, the attempt fails
        // with NO_SERVER_FETCHED_ERROR instead of starting the client.
        if(configurations != null && notificationData != null && strategy != null) {
            mVpnClient.startOpenVPNConnectionV2(configurations, strategy, notificationData, mConnectListener);
        } else {
            notifyFail(FailReason.NO_SERVER_FETCHED_ERROR);
        }
    }

    private void onStartOpenVPNFail(FailReason failReason) {

        FirebaseCrash.logcat(Log.DEBUG, TAG, "onStartOpenVPNFail: " + (failReason != null ? failReason.name() : "null"));

        // On the first handshake failure, certificates are reloaded and nothing is reported yet.
        // With no session, the method calls itself: the flag is now true, so the second pass takes
        // the else-if branch, clears the flag and reports the failure.
        if(failReason == FailReason.TLS_HANDSHAKE_ERROR && !certificatesRevoked) {
            certificatesRevoked = true;

            if(mSession != null) {
                mSession.revokeAndReloadCertificates();
            } else {
                FirebaseCrash.logcat(Log.ERROR, TAG, "Cannot revoke certificates: VpnSession is null");
                onStartOpenVPNFail(failReason);
            }
            return;
        } else if(failReason == FailReason.TLS_HANDSHAKE_ERROR) {
            certificatesRevoked = false;
        }

        // The session is told the connection is off and is then dropped, so the next connect must
        // supply a new one.
        if(mSession != null) {
            mSession.reportConnectionDisabled();
        }
        mSession = null;
        notifyFail(failReason);
    }

    private void onStartOpenVPNSuccess() {
        if(mSession != null) {
            mSession.reportConnectionEstablished();
        }
        notifySuccess();
    }


    private void stopOpenVPN() {
        // The listener is registered before stopping so the DISCONNECTED status is not missed; it
        // is removed again on success or failure.
        mVpnClient.addOpenVPNConnectionStatusListener(mDisconnectListener);
        this.mVpnClient.stopOpenVPNConnection();
    }

    private void onStopOpenVPNFail(FailReason failReason) {
        mVpnClient.removeOpenVPNConnectionStatusListener(mDisconnectListener);
        notifyFail(failReason);
    }

    private void onStopOpenVPNSuccess() {
        mVpnClient.removeOpenVPNConnectionStatusListener(mDisconnectListener);
        // A session may be absent, e.g. after a failed start.
        if(mSession != null) {
            mSession.reportConnectionDisabled();
        }
        mSession = null;
        notifySuccess();
    }

    /**
     * Maps client start-failure codes to controller fail reasons. The three codes grouped together
     * give null, codes not listed give UNKNOWN, and the original code is attached to any non-null
     * result.
     */
    private FailReason getFailReason(OpenVPNStartConnectionCallback.FailReason failReason) {
        FailReason result = null;
        switch (failReason) {
            case NOT_BOUND_TO_SERVICE:
                result = FailReason.COULD_NOT_BIND_SERVICE;
                break;

            case CONNECTION_IN_PROGRESS:
            case UNKNOWN_ERROR_IN_OPENVPN_CLIENT:
            case UNKNOWN_ERROR_IN_OPENVPN_SERVICE:
                // no fail reason is reported for these
                break;
            case AUTH_ERROR:
                result = FailReason.AUTH_ERROR;
                break;
            case CERT_ERROR:
                result = FailReason.CERT_ERROR;
                break;
            case NO_NETWORK:
                result = FailReason.NO_NETWORK_ERROR;
                break;
            case TIMEOUT_ERROR:
                result = FailReason.TIMEOUT_ERROR;
                break;
            case TLS_ERROR:
                result = FailReason.TLS_ERROR;
                break;
            case MTU_TOO_HIGH:
                result = FailReason.MTU_ERROR;
                break;
            case ALL_SERVERS_UNREACHABLE:
                result = FailReason.NO_SERVER_AVAILABLE_ERROR;
                break;
            case FETCH_SERVERS_FAILED:
                result = FailReason.NO_SERVER_FETCHED_ERROR;
                break;
            case EXIT_TLS_HANDSHAKE_FAILED:
                result = FailReason.TLS_HANDSHAKE_ERROR;
                break;
            case EXIT_SYSTEM_TUN_DEVICE_DRIVER_NOT_PRESENT:
                result = FailReason.NO_TUN_DRIVER_ERROR;
                break;
            case EXIT_OPENVPN_CAN_NOT_OPEN_TUN_DEVICE:
                result = FailReason.CANNOT_OPEN_TUN;
                break;
            case SYSTEM_PROFILE_REJECTED:
                result = FailReason.VPN_PERMISSION_REJECTED_ERROR;
                break;
            default:
                result = FailReason.UNKNOWN;
                break;
        }
        if(result != null) {
            result.setStartFailReason(failReason);
        }
        return result;
    }

    /**
     * Maps runtime error reasons for the disconnect listener; with no default branch, any reason
     * not listed returns null.
     */
    private FailReason getFailReason(OpenVPNConnectionStatusListener.Reason failReason) {
        FailReason result = null;
        switch (failReason) {
            case AUTH_ERROR:
                result = FailReason.AUTH_ERROR;
                break;
            case CERT_ERROR:
                result = FailReason.CERT_ERROR;
                break;
            case NO_NETWORK:
                result = FailReason.NO_NETWORK_ERROR;
                break;
            case TIMEOUT_ERROR:
                result = FailReason.TIMEOUT_ERROR;
                break;
            case TLS_ERROR:
                result = FailReason.TLS_ERROR;
                break;
            case MTU_TOO_HIGH:
                result = FailReason.MTU_ERROR;
                break;
        }
        return result;
    }

    private void notifyFail(FailReason failReason) {
        isTaskRunning.set(false);
        if(mListener != null) {
            mListener.onConnectionFailed(failReason);
        }
        // Any failure while an interrupt is pending consumes the flag and marks the process as
        // interrupted.
        if (isInterrupted.compareAndSet(true, false)) {
            wasInterrupted.set(true);
        }
    }

    /**
     * Mirrors notifyFail, so an interrupt that ends in a successful disconnect also sets
     * wasInterrupted.
     */
    private void notifySuccess() {
        isTaskRunning.set(false);
        if(mListener != null) {
            mListener.onConnectionSuccess();
        }
        if(isInterrupted.compareAndSet(true, false)) {
            wasInterrupted.set(true);
        }
    }
}
