/*
 * Runs VPN connect and disconnect tasks against an OpenVPNClient and reports each outcome to an
 * injected Listener. A connect first checks the client status and the network. It then stores the
 * VpnSession and lets it generate configs through mConfigGenerationProcessObserver. On completion
 * it starts the client with mConnectListener, whose callbacks count tried candidates and map
 * client failures to Controller.FailReason. A disconnect or interrupt registers
 * mDisconnectListener and stops the client; DISCONNECTED or a forwarded error removes that
 * listener again. notifyFail and notifySuccess are where a task ends: they clear isTaskRunning,
 * call the listener and settle a pending interrupt into wasInterrupted.
 */
package de.quavera.dravelio.control.vpn;

import android.util.Log;
import android.util.SparseArray;

import com.google.firebase.crash.FirebaseCrash;

import de.quavera.dravelio.control.manager.ProcessObserver;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.dravelio.view.connection.VpnConnection.Controller;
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

/**
 * Provides a simple API for connecting/disconnecting the VPN using openVPN.
 */
public class ConnectionController_old implements VpnConnection.Controller {

    private static final String TAG = ConnectionController_old.class.getSimpleName();

    // reference to InternetHelper instance
    @Inject
    InternetHelper mConnection;

    // the client to control the VPN connection
    @Inject
    OpenVPNClient mVpnClient;

    /**
     * Receives every outcome and progress update. Each call site checks it for null, so a
     * controller without a listener still runs but reports nothing.
     */
    @Inject
    ConnectionController_old.Listener mListener;

    /**
     * Session of the current connect. It is set only when startConnectProcess finds a network, and
     * is cleared on a reported start failure or a completed stop. Callbacks that arrive after that
     * skip their session reporting.
     */
    private VpnSession mSession;

    // states for both, connecting and disconnecting
    private AtomicBoolean isTaskRunning = new AtomicBoolean(false);
    /**
     * Set by interruptProcess so that only one interrupt stops the client. notifyFail or
     * notifySuccess clears it again; an INTERRUPTED failure or a success moves it into wasInterrupted.
     */
    private AtomicBoolean isInterrupted = new AtomicBoolean(false);
    /**
     * Set when an interrupt was followed by success or an INTERRUPTED failure. Only
     * startConnectProcess resets it, not startDisconnectProcess.
     */
    private AtomicBoolean wasInterrupted = new AtomicBoolean(false);

    /**
     * Limits the certificate revoke-and-reload to one per run of TLS handshake failures. The first
     * failure sets it and the next one clears it.
     */
    private boolean certificatesRevoked = false;

    /**
     * Delegates to the client and touches none of the task flags.
     */
    public void cancelVpnNotification() {
        mVpnClient.cancelNotification();
    }

    /**
     * Receives results from notifySuccess and notifyFail, and progress from config generation.
     */
    public interface Listener {
        void onConnectionSuccess();

        /**
         * The reason may carry a retry count as meta and the client's own start reason, both
         * attached in the start failure path.
         */
        void onConnectionFailed(FailReason error);

        void onConnectionUpdate(ConnectionUpdate connectionUpdate);
    }

    /**
     * Progress states that a session may publish during config generation;
     * onConfigGenerationProgressReceived forwards only values of this type.
     */
    public enum ConnectionUpdate {
        FEATURES_SET, FEATURES_NOT_SET
    }

    /**
     * Callback to get connection status update information reported by the openVPN client.
     */
    private OpenVPNStartConnectionCallback mConnectListener = new OpenVPNStartConnectionCallback() {

        // Null between attempts. The first onTryToConnect sets 0 and each later one adds 1, so
        // trying three candidates leaves 2.
        private Integer retryCount;

        // Maps null to 0, so a failure before any candidate was tried reports 0 retries.
        private int getRetryCount(){
            return retryCount != null ? retryCount : 0;
        }

        @Override
        public void onTryToConnect(ServerCandidate candidate) {
            FirebaseCrash.logcat(Log.DEBUG, TAG, "onTryToConnect: " + candidate.getIP());
            if(retryCount == null){
                retryCount = 0;
            }else{
                retryCount++;
            }
            // Lets the session track which candidate is being tried before the outcome is known.
            mSession.selectServerCandidate(candidate);
        }

        @Override
        public void onConnectionStartFailed(FailReason reason, VPNConfigurationCandidates candidates, List<? extends ServerCandidateSelectorCallback.SelectionResult> result) {
            FirebaseCrash.logcat(Log.DEBUG, TAG, "onConnectionStartFailed: " + reason.name());

            // A start refused as already in progress maps to null and is neither reported nor
            // reset; the running attempt keeps its count.
            Controller.FailReason failReason= getFailReason(reason);
            if(failReason != null){
                // The retry count rides on the fail reason, e.g. a failure after the third
                // candidate carries meta 2.
                failReason.setMeta(getRetryCount());
                onStartOpenVPNFail(failReason);
                // Reset so the next connect counts from its first candidate again.
                retryCount = null;
            }
        }

        @Override
        public void onOpenVPNConnectionStatus(OpenVPNConnectionStatusListener.ConnectionStatus status, VPNConfigurationCandidates candidates, List<? extends ServerCandidateSelectorCallback.SelectionResult> result) {
            // Only CONNECTED ends the start. Other statuses are logged only, and the task keeps
            // running until a success or failure callback arrives.
            if (status == OpenVPNConnectionStatusListener.ConnectionStatus.CONNECTED) {
                // The protocol and retry count are handed to the session before success is
                // reported, so they are recorded by the time the listener hears of it.
                mSession.selectProtocol(mVpnClient.getConnectedVPNProtocol());
                int retryCount = getRetryCount();
                mSession.reportRetryCount(retryCount);
                onStartOpenVPNSuccess();

                this.retryCount = null;
            }else{
                FirebaseCrash.logcat(Log.WARN, TAG, "Got " + status.name() + " during connecting");
            }
        }

        @Override
        public void onServiceConnectionLost() {
            // Only logged: no failure is reported here, so isTaskRunning stays set.
            FirebaseCrash.logcat(Log.ERROR, TAG, "onServiceConnectionLost");
        }
    };

    /**
     * Callback to get connection status update information reported by the openVPN client.
     */
    private OpenVPNConnectionStatusListener mDisconnectListener = new OpenVPNConnectionStatusListener() {
        @Override
        public void onOpenVPNConnectionError(OpenVPNConnectionStatusListener.Reason reason) {
            // Reasons the listener mapping does not know give null and are ignored.
            // NO_NETWORK_ERROR is only logged and leaves this listener registered, still waiting
            // for DISCONNECTED.
            Controller.FailReason failReason = getFailReason(reason);
            if (null != failReason) {
                if (failReason != Controller.FailReason.NO_NETWORK_ERROR) {
                    onStopOpenVPNFail(failReason);
                } else {
                    Log.i(TAG, "fail reason: " + failReason.name());
                }
            }
        }

        @Override
        public void onOpenVPNByteCount(long in, long out) {

        }

        @Override
        public void onOpenVPNConnectionStatus(OpenVPNConnectionStatusListener.ConnectionStatus status) {
            // Only DISCONNECTED completes a stop; any other status is ignored.
            if (status == OpenVPNConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
                onStopOpenVPNSuccess();
            }
        }
    };

    public OpenVPNConnectionStatusListener.ConnectionStatus getConnectionStatus() {
        return mVpnClient.getCurrentConnectionStatus();
    }

    /**
     * Null when no connect has stored a session or after a stop or failed start cleared it.
     */
    public VpnSession getSession() {
        return mSession;
    }

    @Override
    public void startConnectProcess(VpnSession session) {
        // check if already connected or connecting
        OpenVPNConnectionStatusListener.ConnectionStatus status = getConnectionStatus();
        // Connecting is allowed only from DISCONNECTED, DROPPED or FAILED; CONNECTED, for example,
        // is refused with TASK_ALREADY_RUNNING.
        if (status != OpenVPNConnectionStatusListener.ConnectionStatus.DISCONNECTED && status != OpenVPNConnectionStatusListener.ConnectionStatus.DROPPED && status != OpenVPNConnectionStatusListener.ConnectionStatus.FAILED) {
            notifyFail(Controller.FailReason.TASK_ALREADY_RUNNING);
            return;
        }

        // Set before the network check so a NO_NETWORK_ERROR still ends the task through
        // notifyFail. wasInterrupted is cleared for the new attempt.
        isTaskRunning.set(true);
        wasInterrupted.set(false);

        Log.d(TAG, "Start CONNECT process");
        // check if network connection is available
        if (mConnection.isConnected()) {
            mSession = session;
            // Control continues in the observer callbacks; the result arrives later through them.
            mSession.runConfigGeneration(mConfigGenerationProcessObserver);
        } else {
            notifyFail(Controller.FailReason.NO_NETWORK_ERROR);
        }
    }


    private ProcessObserver mConfigGenerationProcessObserver = new ProcessObserver() {
        @Override
        public boolean onPublishProgress(Enum state) {
            onConfigGenerationProgressReceived(state);
            // Returns true for every state, whether or not it was forwarded.
            return true;
        }

        @Override
        public void onAbort(Controller.FailReason failReason) {
            onConfigGenerationAborted(failReason);
        }

        @Override
        public void onCompleted() {
            onConfigGenerationCompleted();
        }
    };

    /**
     * Non-ConnectionUpdate states are dropped, as are all states when no listener is set.
     */
    private void onConfigGenerationProgressReceived(Enum state) {
        if(state instanceof ConnectionUpdate && mListener != null) {
            mListener.onConnectionUpdate((ConnectionUpdate) state);
        }
    }

    private void onConfigGenerationCompleted() {
        startOpenVPN();
    }

    /**
     * The session's own reason is passed on unchanged and ends the task.
     */
    private void onConfigGenerationAborted(Controller.FailReason failReason) {
        notifyFail(failReason);
    }

    @Override
    public void startDisconnectProcess() {
        // check whether connected
        OpenVPNConnectionStatusListener.ConnectionStatus status = mVpnClient.getCurrentConnectionStatus();
        // Disconnecting is allowed only from CONNECTED or RECONNECTING. An already stopped client
        // is also answered with TASK_ALREADY_RUNNING.
        if (status != OpenVPNConnectionStatusListener.ConnectionStatus.CONNECTED && status != OpenVPNConnectionStatusListener.ConnectionStatus.RECONNECTING) {
            notifyFail(Controller.FailReason.TASK_ALREADY_RUNNING);
            return;
        }

        // wasInterrupted is not reset here; it keeps the value from the last connect.
        isTaskRunning.set(true);

        Log.d(TAG, "Start DISCONNECT process");
        stopOpenVPN();
    }

    @Override
    public void interruptProcess() {
        // Has effect only while a task runs. The first interrupt stops the client unless it is
        // already DISCONNECTED, as it is during config generation. In that case isInterrupted just
        // stays set until the task ends through notifyFail or notifySuccess.
        if (isTaskRunning.get()) {
            if (isInterrupted.compareAndSet(false, true)) {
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

    /**
     * Start OpenVPN connection process with the session's configs, notification data and connection strategy.
     */
    private void startOpenVPN() {
        VPNConfigurationCandidates configs = mSession.getConfigs();
        SparseArray<NotificationData> notificationData = mSession.getNotificationData();
        ServerCandidateSelector.ConnectionStrategy strategy = mSession.getStrategy();
        // All three parts are needed; any null ends the task as NO_SERVER_FETCHED_ERROR.
        if (configs != null && notificationData != null && strategy != null) {
            // The outcome arrives later through mConnectListener.
            mVpnClient.startOpenVPNConnectionV2(configs, strategy, notificationData, mConnectListener);
        } else {
            notifyFail(Controller.FailReason.NO_SERVER_FETCHED_ERROR);
        }
    }

    /**
     * Notify user that the OpenVPN connection start process was not successful.
     *
     * @param failReason the reason for the start failure
     */
    private void onStartOpenVPNFail(Controller.FailReason failReason) {
        FirebaseCrash.logcat(Log.DEBUG,TAG, "onStartOpenVPNFail: " + (failReason != null ? failReason.name() : "null"));

        // on a TLS handshake error, revoke and reload the certificates once before failing

        if(failReason == Controller.FailReason.TLS_HANDSHAKE_ERROR && !certificatesRevoked){
            // No failure is reported on this path, so the task stays running while the session
            // reloads certificates.
            certificatesRevoked = true;
            if(mSession != null){
                mSession.revokeAndReloadCertificates();
            }else{
                FirebaseCrash.logcat(Log.ERROR,TAG,"Cannot revoke certificates: VpnSession is null");
                // recursive call: will end here
                onStartOpenVPNFail(failReason);
            }
        }else{
            if(failReason == Controller.FailReason.TLS_HANDSHAKE_ERROR){
                // Clearing lets a later handshake error again trigger one reload.
                certificatesRevoked = false;
            }

            /*
            report the failing state; mSession may already be null if the connect task was interrupted
             */
            if(mSession != null){
                mSession.reportConnectionDisabled();
            }

            // Cleared so any later callbacks for this attempt find no session to report to.
            mSession = null;

            notifyFail(failReason);
        }

    }

    /**
     * Notify user that the OpenVPN connection start process was successful.
     */
    private void onStartOpenVPNSuccess() {
        if(mSession != null){
            // mSession may already be null if the connect task was interrupted
            mSession.reportConnectionEstablished();
        }
        notifySuccess();
    }

    /**
     * Stop OpenVPN connection
     */
    private void stopOpenVPN() {
        // The disconnect listener is registered before stopping, so a DISCONNECTED status is not
        // missed. It is removed in onStopOpenVPNSuccess and onStopOpenVPNFail.
        mVpnClient.addOpenVPNConnectionStatusListener(mDisconnectListener);
        // The result arrives through mDisconnectListener as DISCONNECTED or an error.
        mVpnClient.stopOpenVPNConnection();
    }

    /**
     * Notify user that the OpenVPN connection stop process was not successful.
     */
    private void onStopOpenVPNFail(Controller.FailReason failReason) {
        // Removed before notifying, so later status changes of the client no longer reach this
        // listener.
        mVpnClient.removeOpenVPNConnectionStatusListener(mDisconnectListener);
        notifyFail(failReason);
    }

    /**
     * Notify user that the OpenVPN connection stop process was successful and reset listener.
     */
    private void onStopOpenVPNSuccess() {
        mVpnClient.removeOpenVPNConnectionStatusListener(mDisconnectListener);

        // mSession may already be null after a start failure has cleared it.
        if (mSession != null) {
            mSession.reportConnectionDisabled();
        }
        mSession = null;

        notifySuccess();
    }

    /**
     * Maps client start failures to controller reasons and attaches the original reason to the
     * mapped value so the listener can see it.
     */
    private Controller.FailReason getFailReason(OpenVPNStartConnectionCallback.FailReason reason){
        Controller.FailReason mappedReason;
        switch (reason) {
            case SYSTEM_PROFILE_REJECTED:
                mappedReason = Controller.FailReason.VPN_PERMISSION_REJECTED_ERROR;
                break;
            case ALL_SERVERS_UNREACHABLE:
                mappedReason = Controller.FailReason.NO_SERVER_AVAILABLE_ERROR;
                break;
            case FETCH_SERVERS_FAILED:
                mappedReason = Controller.FailReason.NO_SERVER_FETCHED_ERROR;
                break;
            case AUTH_ERROR:
                mappedReason = Controller.FailReason.AUTH_ERROR;
                break;
            case CERT_ERROR:
                mappedReason = Controller.FailReason.CERT_ERROR;
                break;
            case MTU_TOO_HIGH:
                mappedReason  = Controller.FailReason.MTU_ERROR;
                break;
            case NO_NETWORK:
                mappedReason = Controller.FailReason.NO_NETWORK_ERROR;
                break;
            case TIMEOUT_ERROR:
                mappedReason = Controller.FailReason.TIMEOUT_ERROR;
                break;
            case TLS_ERROR:
                mappedReason = Controller.FailReason.TLS_ERROR;
                break;
            case EXIT_TLS_HANDSHAKE_FAILED:
                mappedReason = Controller.FailReason.TLS_HANDSHAKE_ERROR;
                break;
            case EXIT_SYSTEM_TUN_DEVICE_DRIVER_NOT_PRESENT:
                mappedReason = Controller.FailReason.NO_TUN_DRIVER_ERROR;
                break;
            case EXIT_OPENVPN_CAN_NOT_OPEN_TUN_DEVICE:
                mappedReason = Controller.FailReason.CANNOT_OPEN_TUN;
                break;
            case NOT_BOUND_TO_SERVICE:
                mappedReason = Controller.FailReason.COULD_NOT_BIND_SERVICE;
                break;
            case CONNECTION_IN_PROGRESS:
                // Maps to null, so no failure is reported: the start already running reports its own result.
                mappedReason = null;
                break;
            // Both unknown errors and any reason not listed fall back to UNKNOWN, so only
            // CONNECTION_IN_PROGRESS yields null.
            case UNKNOWN_ERROR_IN_OPENVPN_CLIENT:
            case UNKNOWN_ERROR_IN_OPENVPN_SERVICE:
            default:
                mappedReason = Controller.FailReason.UNKNOWN;
                break;

        }

        if(mappedReason != null){
            mappedReason.setStartFailReason(reason);
        }

        return mappedReason;
    }

    /**
     * Unlike the start mapping, there is no UNKNOWN fallback here: unlisted reasons give null,
     * which mDisconnectListener ignores.
     */
    private Controller.FailReason getFailReason(OpenVPNConnectionStatusListener.Reason reason) {
        Controller.FailReason mappedReason;
        switch (reason) {
            case AUTH_ERROR:
                mappedReason = Controller.FailReason.AUTH_ERROR;
                break;
            case CERT_ERROR:
                mappedReason = Controller.FailReason.CERT_ERROR;
                break;
            case MTU_TOO_HIGH:
                mappedReason = Controller.FailReason.MTU_ERROR;
                break;
            case NO_NETWORK:
                mappedReason = Controller.FailReason.NO_NETWORK_ERROR;
                break;
            case TIMEOUT_ERROR:
                mappedReason = Controller.FailReason.TIMEOUT_ERROR;
                break;
            case TLS_ERROR:
                mappedReason = Controller.FailReason.TLS_ERROR;
                break;
            default:
                mappedReason = null;
        }

        return mappedReason;
    }

    private void notifyFail(Controller.FailReason reason) {
        // Cleared before the listener runs, so isProcessRunning already reads false inside the
        // callback.
        isTaskRunning.set(false);
        if(mListener != null) {
            mListener.onConnectionFailed(reason);
        }
        // An interrupt counts as complete only when the failure is INTERRUPTED. Other failures
        // clear isInterrupted without recording it; TASK_ALREADY_RUNNING belongs to the ongoing
        // task and leaves it alone.
        if (reason != Controller.FailReason.TASK_ALREADY_RUNNING && isInterrupted.compareAndSet(true, false) && reason == Controller.FailReason.INTERRUPTED) {
            wasInterrupted.set(true);
        }
    }

    private void notifySuccess() {
        isTaskRunning.set(false);
        if(mListener != null) {
            mListener.onConnectionSuccess();
        }
        // Any pending interrupt counts as done on success. For example, an interrupt during
        // connect stops the client, and DISCONNECTED leads through onStopOpenVPNSuccess to here,
        // so wasInterrupted turns true.
        if(isInterrupted.compareAndSet(true, false)) {
            wasInterrupted.set(true);
        }
    }




}
