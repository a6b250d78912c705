/*
 * Drives a VPN connect or disconnect as a chain of asynchronous steps, each started from the
 * previous step's callback: push enabled features, make sure a CA matching the API's hash is
 * stored, make sure a client certificate and key are stored, fetch servers for the profile's
 * target, then hand everything to the OpenVPN client. Three atomic flags are shared by all steps:
 * isTaskRunning admits one process at a time, isInterrupted is checked at each API callback, and
 * wasInterrupted records afterwards that the last process was interrupted. Each finished path ends
 * in notifySuccess or notifyFail. setUser and setProfile must be called before
 * startConnectProcess.
 */
package de.quavera.dravelio.control;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;

import com.google.firebase.crash.FirebaseCrash;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiItem;
import dravelio.cgapi.CgApiResponse;
import dravelio.cgapi.CgApiServer;
import dravelio.cgapi.CgApiServerConfiguration;
import dravelio.cgapi.CgApiServer_Full;
import dravelio.cgapi.CgApiServers;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.data.CertificatesRepository;
import de.quavera.dravelio.data.OptionsRepository;
import de.quavera.dravelio.data.SettingsRepository;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.model.MyConnectionInfoHolder;
import de.quavera.dravelio.utils.InternetHelper;
import de.quavera.dravelio.view.connection.VpnConnection;
import com.dravelio.netutils.model.IPv4;
import de.quavera.netutils.data.Protocol;
import de.quavera.netutils.destinationselector.ServerCandidate;
import de.quavera.netutils.destinationselector.ServerCandidateSelector;
import de.quavera.netutils.destinationselector.ServerCandidateSelectorCallback;
import de.quavera.openvpn.client.OpenVPNClient;
import de.quavera.openvpn.client.OpenVPNStartConnectionCallback;
import de.quavera.openvpn.dataV2.VPNConfigurationCandidates;
import de.quavera.openvpn.listener.OpenVPNConnectionStatusListener;
import de.quavera.openvpn.notifications.NotificationData;

import java.io.File;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * This class is responsible for the whole process of connecting and disconnecting, including
 * authentication against the CG-API, configuring and starting the OpenVPN client and
 * informing the listener about the progress.
 * <p>
 * The process runs as a chain of steps, each one triggered by the callback of the previous one.
 */
public class ConnectionController implements VpnConnection.Controller {
    /**
     * Log tag used for both android Log and FirebaseCrash.logcat messages.
     */
    private static final String TAG = "ConnectionController";

    //
    // All available vpn config types (legacy value names)
    //
    public enum VPNConfigTypes{
        /**
         * Only OpenVPN_UDP and OpenVPN_TCP are matched against server configuration types, in
         * convertToVPNServerCandidate; the other constants only carry string values.
         */
        OpenVPN_UDP, OpenVPN_TCP, IPSec, PPTP, L2TP;

        /**
         * Maps each constant to the type string found in server configurations; L2TP breaks out of
         * the switch and is answered by the final return.
         */
        public String value(){
            switch(this){
                case OpenVPN_UDP:
                    return "OPENVPN";
                case OpenVPN_TCP:
                    return "OPENVPN_TCP";
                case IPSec:
                    return "IPSEC";
                case PPTP:
                    return "PPTP";
                case L2TP:
                    break;
            }
            return "L2TP";
        }
    }

    /**
     * The different updates that can occur, and which are useful
     * for the calling component to know.
     */
    public enum ConnectionUpdate {
        /**
         * FEATURES_SET follows an OK or CACHED push response; FEATURES_NOT_SET follows any other
         * response, and in both cases the process goes on.
         */
        FEATURES_SET,
        FEATURES_NOT_SET,
    }

    /**
     * The listener, which is called in certain cases after
     * the connection / disconnection process is finished.
     */
    public interface Listener {

        /**
         * Called from onPushFeaturesResponse before the CA steps begin, so it precedes the final
         * success or failure.
         */
        void onConnectionUpdate(ConnectionUpdate update);

        /**
         * On connect success this receives the filled holder; on disconnect success it receives
         * null, because onStopOpenVPNSuccess clears mInformationStub first.
         */
        void onConnectionSuccess(ConnectionInformationHolder information);
        /**
         * Receives every failure, including TASK_ALREADY_RUNNING and INTERRUPTED; notifyFail has
         * already released the running flag when this runs.
         */
        void onConnectionFailed(FailReason reason);

    }

    /**
     * The listener, which is notified on success or failure of the
     * OpenVPN client connection.
     */
    private OpenVPNStartConnectionCallback mConnectListener = new OpenVPNStartConnectionCallback() {

        // The retry count gathered by onTryToConnect is attached to the reason before it is
        // reported, and cleared afterwards so the next start counts from zero.
        @Override
        public void onConnectionStartFailed(OpenVPNStartConnectionCallback.FailReason reason, VPNConfigurationCandidates vpnConfigurationCandidates, List<? extends ServerCandidateSelectorCallback.SelectionResult> list) {
            FirebaseCrash.logcat(Log.DEBUG, TAG, "onConnectionStartFailed: " + reason.name());
            VpnConnection.Controller.FailReason failReason = getFailReason(reason);
            // A null mapping means a connection already in progress. Nothing is reported and the
            // task stays running, waiting for the running start's callback.
            if (failReason != null) {
                failReason.setMeta(getRetryCount());
                onStartOpenVPNFail(failReason);
                // Cleared only after a reported failure, so a CONNECTION_IN_PROGRESS result keeps
                // the count of the attempt that is still running.
                retryCount = null;
            }
        }

        @Override
        public void onOpenVPNConnectionStatus(OpenVPNConnectionStatusListener.ConnectionStatus connectionStatus, VPNConfigurationCandidates vpnConfigurationCandidates, List<? extends ServerCandidateSelectorCallback.SelectionResult> list) {
            // Only CONNECTED completes the connect step; any other status is logged and the
            // process keeps waiting for CONNECTED or a start failure.
            if(connectionStatus == OpenVPNConnectionStatusListener.ConnectionStatus.CONNECTED) {

                // Records the protocol the client ended up on, since the strategy passed at start
                // may fall back from UDP to TCP or the reverse.
                Protocol vpnProtocol = mVpnClient.getConnectedVPNProtocol();

                updateConnectionProtocol(vpnProtocol);

                int retries = getRetryCount();

                updateConnectionRetries(retries);

                onStartOpenVPNSuccess();
                retryCount = null;
            } else {
                FirebaseCrash.logcat(Log.WARN, TAG, "Got " + connectionStatus.name() + " during connecting");
            }
        }

        // Null between connection starts; onTryToConnect makes it 0 on the first candidate and
        // adds one per later candidate, so it counts retries rather than attempts.
        private Integer retryCount;
        // Reads null as zero, so a status or failure that arrives before any onTryToConnect
        // reports 0 retries.
        private int getRetryCount(){
            if(retryCount != null){
                return retryCount;
            }
            return 0;
        }

        @Override
        public void onTryToConnect(ServerCandidate serverCandidate) {
            FirebaseCrash.logcat(Log.DEBUG, TAG, "onTryToConnect: " + serverCandidate.getIP());
            // Trying candidates A, B and C gives 0, 1 and 2; a CONNECTED status after C then
            // stores 2 retries in the holder.
            retryCount = retryCount == null ? 0 : retryCount + 1;

            // Looks up the full server for this candidate so the holder names the server being
            // tried.
            updateConnectionServer(serverCandidate);
        }

        @Override
        public void onServiceConnectionLost() {
            // Only logged; the process is neither failed nor released here, so the running flag
            // stays set.
            FirebaseCrash.logcat(Log.ERROR, TAG, "onServiceConnectionLost");
        }

    };

    /**
     * Registered only by stopOpenVPN and removed when the stop succeeds or fails, so it only sees
     * status changes during a stop request.
     */
    private OpenVPNConnectionStatusListener mDisconnectListener = new OpenVPNConnectionStatusListener() {


        @Override
        public void onOpenVPNConnectionStatus(ConnectionStatus connectionStatus) {
            // DISCONNECTED ends the stop with success; all other statuses are ignored.
            if(connectionStatus == ConnectionStatus.DISCONNECTED) {
                onStopOpenVPNSuccess();
            }
        }

        @Override
        public void onOpenVPNByteCount(long in, long out) {

        }

        @Override
        public void onOpenVPNConnectionError(OpenVPNConnectionStatusListener.Reason reason) {

            // Reasons the mapping does not cover come back null and are ignored, as is NO_NETWORK;
            // in those cases the listener stays registered and the task keeps running until
            // DISCONNECTED arrives.
            VpnConnection.Controller.FailReason failReason = getFailReason(reason);
            if(failReason != null){
                if(failReason != VpnConnection.Controller.FailReason.NO_NETWORK_ERROR){ // no-network errors are not reported while disconnecting
                    onStopOpenVPNFail(failReason);
                }
            }

        }

    };

    /**
     * The repository component, providing further information needed during the process.
     * The repositories are delivered by dependency injection.
     */
    @Inject
    InternetHelper mConnection;
    /**
     * Supplies, per profile, the enabled features, content group, connection target type, country
     * and server.
     */
    @Inject
    @Named("hybridOptionsStore")
    OptionsRepository mOptionsStore;
    /**
     * Only its TCP preference is read, to choose the order of protocols tried.
     */
    @Inject
    SettingsRepository mSettingsStore;
    /**
     * Holds CA, client certificate and key as strings and as files; the strings decide which steps
     * run, the files are given to OpenVPN.
     */
    @Inject
    CertificatesRepository mCertificatesStore;
    /**
     * Runs the actual tunnel; start results come through mConnectListener, stop results through
     * mDisconnectListener.
     */
    @Inject
    OpenVPNClient mVpnClient;

    /**
     * Our main listener, which we will call on success or failure of a connection/disconnection
     * process. We get this listener from dependency injection.
     */
    @Inject
    Listener mListener;
    /**
     * The resource provider, which is delivered to us by the calling component.
     */
    private VpnConnection.NotificationResourceProvider mNotificationResourceProvider;

    /**
     * The information holder, containing "static" and "dynamic" values about the connection.
     * We create it when a connection process starts. And we will feed in values we receive
     * during connection up or within the process.
     *
     * We reset this on a disconnection process.
     */
    private MyConnectionInfoHolder mInformationStub;

    /**
     * Set by compareAndSet at the start of either process and cleared only in notifyFail and
     * notifySuccess, so only one connect or disconnect runs at a time.
     */
    private AtomicBoolean isTaskRunning = new AtomicBoolean(false);
    /**
     * Raised by interruptProcess and checked in every API response handler; lowered by notifyFail
     * with INTERRUPTED and by notifySuccess.
     */
    private AtomicBoolean isInterrupted = new AtomicBoolean(false);
    /**
     * Set when a process ends while isInterrupted was raised; it is cleared only when a new
     * connect process starts, not when a disconnect starts.
     */
    private AtomicBoolean wasInterrupted = new AtomicBoolean(false);

    /**
     * Allows one certificate wipe-and-refetch per run of TLS handshake failures: set on the first
     * TLS_HANDSHAKE_ERROR, cleared on the next one, which is reported.
     */
    private boolean certificatesRevoked = false;
    /**
     * True while a fetch for a user-chosen country or server is in flight; if that fetch fails,
     * fetchServers runs again, sees true, falls back to a default filter and clears it, so the
     * fallback runs at most once.
     */
    private boolean retryFetchServersWithAutoSelect = false;

    /**
     * Needed from the first step on: features, CA, hash, client certificate, servers and the
     * OpenVPN credentials all come through it.
     */
    private CgApiUser mUser;
    /**
     * Chooses the enabled features, the kind of server query and whether a content group is used.
     */
    private CgProfile mProfile;
    /**
     * Set in onFetchServersResponse only when the fetch returns servers; read by
     * getServerCandidates and by updateConnectionServer when a candidate is tried.
     */
    private CgApiServer_Full[] mServers;


    public ConnectionController() {
    }

    /**
     * Stored without checks; must be set before startConnectProcess because the first step calls
     * it.
     */
    public void setUser(CgApiUser user) {
        this.mUser = user;
    }

    public void setProfile(CgProfile profile) {
        this.mProfile = profile;
    }

    /**
     * Optional; without it getNotificationData returns an empty array.
     */
    public void setNotificationResourceProvider(VpnConnection.NotificationResourceProvider provider) {
        this.mNotificationResourceProvider = provider;
    }

    /* Method which enable to update the VPN Notification Data Dynamic */
    public void updateConnectionNotificationData(int connectionStatus, NotificationData notificationData) {
        mVpnClient.updateConnectionNotificationData(connectionStatus, notificationData);
    }

    /* Method which enable to cancel the VPN Notification dynamic */
    public void cancelVpnNotification() {
        mVpnClient.cancelNotification();
    }

    public OpenVPNConnectionStatusListener.ConnectionStatus getConnectionStatus() {
        return mVpnClient.getCurrentConnectionStatus();
    }

    public ConnectionInformationHolder getCurrentConnectionInformation() {
        // Null before the first connect, after a reported start failure and after a successful
        // disconnect.
        return mInformationStub;
    }

    /**
     * Start the process of connection (authentication, certificates handling, providing info to UI)
     * by calling different state-steps until we have success or failure.
     */
    @Override
    public void startConnectProcess() {

        // Holds the failure to report; the success path returns before reaching notifyFail.
        FailReason reason = null;

        // Claims the running flag atomically; a concurrent second caller gets TASK_ALREADY_RUNNING
        // without disturbing the process already running.
        if (isTaskRunning.compareAndSet(false, true)) {

            // Cleared per connect, so wasInterrupted() describes only processes since this start.
            wasInterrupted.set(false);

            Log.d(TAG, "Start CONNECT process");

            // Network is checked before any API call; offline ends at once with NO_NETWORK_ERROR,
            // and notifyFail releases the flag.
            if(mConnection.isConnected()){

                // some early setup
                mInformationStub = new MyConnectionInfoHolder();
                // A fresh holder per attempt keeps values of an earlier connection out; the
                // profile goes in first because later steps only add to it.
                updateConnectionProfile(mProfile);

                // start connection process
                pushActiveFeatures();

                // Returns without notifying; the step chain now owns the running flag and releases
                // it through notifySuccess or notifyFail.
                return;

            } else {

                reason = FailReason.NO_NETWORK_ERROR;

            }

        } else {

            reason = FailReason.TASK_ALREADY_RUNNING;

        }

        // Shared exit for both refusals; notifyFail also releases the flag, which for
        // TASK_ALREADY_RUNNING lets a waiting caller start a new process while the old chain is
        // still active.
        notifyFail(reason);

    }

    /**
     * Start the process of disconnection, by telling the openVPN client to stop the connection.
     */
    @Override
    public void startDisconnectProcess(){

        // Shares the running flag with connect, so a disconnect requested during a connect is
        // refused with TASK_ALREADY_RUNNING; interruptProcess stops a running connect.
        if (isTaskRunning.compareAndSet(false, true)) {

            Log.d(TAG, "Start DISCONNECT process");

            // Completion comes asynchronously through mDisconnectListener.
            stopOpenVPN();

        } else {

            notifyFail(FailReason.TASK_ALREADY_RUNNING);

        }

    }

    /**
     * Interrupt our internal connection or disconnection process.
     * - the running steps stop at their next callback
     * - if the OVPN client is not disconnected, we stop it
     */
    @Override
    public void interruptProcess() {
        // Does nothing when no process runs, so no interrupt can be left waiting for the next
        // process.
        if (isTaskRunning.get()) {

            // Only the first call acts; the chain notices the flag at its next API callback and
            // ends with INTERRUPTED.
            if (isInterrupted.compareAndSet(false, true)) {

                OpenVPNConnectionStatusListener.ConnectionStatus status = mVpnClient.getCurrentConnectionStatus();
                // Once OpenVPN has left DISCONNECTED, stopping it lets mDisconnectListener end the
                // process through notifySuccess, which records the interruption in wasInterrupted.
                if (status != OpenVPNConnectionStatusListener.ConnectionStatus.DISCONNECTED) {

                    stopOpenVPN();

                }

            } else {

                Log.e(TAG, "already interrupting");

            }
        }
    }

    /**
     * Tell the caller if we had an interruption.
     * @return Whether the last process ended on an interruption.
     */
    @Override
    public boolean wasInterrupted() {
        return wasInterrupted.get();
    }

    /**
     * Tell the caller if we are still running some task.
     * @return The state of running
     */
    @Override
    public boolean isProcessRunning() {
        return isTaskRunning.get();
    }

    /**
     * PHASE 1
     *
     * Starting the process of push features to the CG-backend
     */
    private void pushActiveFeatures() {
        // load features from profiles options
        final CgApiFeature.Feature[] features = mOptionsStore.getEnabledFeatures(mProfile, mUser);
        // notify the API for active flags
        mUser.pushFeatures(features, new CgApiItem.OnCompletionHandler() {
            @Override
            public void onCompletion(CgApiResponse response) {
                // features is captured so the same array is stored in the holder whatever the
                // response is.
                onPushFeaturesResponse(response, features);
            }
        });
    }
    /**
     * Interruption is checked before the result; a failed push is not fatal, the listener gets
     * FEATURES_NOT_SET and the chain continues to the CA steps.
     */
    private void onPushFeaturesResponse(CgApiResponse response, CgApiFeature.Feature[] features) {
        if(isInterrupted.get()){
            notifyFail(FailReason.INTERRUPTED);
            return;
        }

        if (response == CgApiResponse.OK || response == CgApiResponse.CACHED) {
            mListener.onConnectionUpdate(ConnectionUpdate.FEATURES_SET);
            updateActiveFeatures(features);
            onPushedFeatures();
        } else {
            mListener.onConnectionUpdate(ConnectionUpdate.FEATURES_NOT_SET);
            // we want the caller to know that we will try to continue
            Log.w(TAG, "Pushing features to server did not work.");
            updateActiveFeatures(features); // although this can be wrong, it should be as good as possible.
            // but we don't care about the result here...
            onPushedFeatures();
        }
    }
    private void onPushedFeatures() {
        loadCaFromDisk();
    }

    /**
     * PHASE 2
     *
     * Loading CA certificate from disk.
     */
    private void loadCaFromDisk() {
        // An empty string counts as absent, as for every stored certificate checked in this chain.
        String ca = mCertificatesStore.getCaCertificate();
        if (ca == null || ca.isEmpty()) {
             onCaNotOnDisk();
        } else {
            onCaOnDisk();
        }
    }
    /**
     * A stored CA still has its hash compared with the API's before the chain moves on.
     */
    private void onCaOnDisk(){
        fetchCaHash();
    }
    /**
     * fetchCa stores the CA and comes back through loadCaFromDisk, so a freshly fetched CA also
     * goes through the hash check.
     */
    private void onCaNotOnDisk(){
        fetchCa();
    }

    /**
     * PHASE 3
     *
     * Fetching CA from API
     */
    private void fetchCa() {
        // fetch CA from CG-API
        mUser.fetchCA(new CgApiItem.OnResourcePullCompletionHandler() {
            @Override
            public void onCompletion(@NonNull CgApiResponse response, @Nullable Object responseData) {
                // A payload of any other type, or null, becomes a null CA, which the response
                // handler reports as CERT_ERROR_EMPTY when the response is OK.
                CgApiUser.CgApiCA cgApiCA = (responseData instanceof CgApiUser.CgApiCA) ? ((CgApiUser.CgApiCA) responseData) : null;
                String ca = cgApiCA != null ? cgApiCA.getCa() : null;
                onFetchCaResponse(response, ca);
            }
        });
    }
    /**
     * Only OK or CACHED with a non-empty CA continues; empty data gives CERT_ERROR_EMPTY and other
     * responses are mapped by getFailReason(CgApiResponse).
     */
    private void onFetchCaResponse(@NonNull CgApiResponse response, @Nullable String ca) {
        if(isInterrupted.get()){
            notifyFail(FailReason.INTERRUPTED);
            return;
        }

        FailReason reason = null;

        if (response == CgApiResponse.OK || response == CgApiResponse.CACHED) {

            // response OK
            if (ca != null && !ca.isEmpty()) {

                // Saved before continuing because the next step reads the CA back from the store
                // rather than using this value.
                mCertificatesStore.saveCaCertificate(ca);

                onCaFetched();
                return;

            } else {
                reason = FailReason.CERT_ERROR_EMPTY;
            }

        } else {
            reason = getFailReason(response);
        }

        notifyFail(reason);
    }
    private void onCaFetched(){
        // Loops back to phase 2, which now finds the CA and goes on to the hash check.
        loadCaFromDisk();
    }

    /**
     * PHASE 4
     *
     * Fetching CA Hash from CG-API
     */
    private void fetchCaHash() {
        mUser.fetchCAHash(new CgApiItem.OnResourcePullCompletionHandler() {
            @Override
            public void onCompletion(@NonNull CgApiResponse response, @Nullable Object responseData) {
                // Only a String payload is used as the hash; anything else becomes null and ends
                // as CERT_ERROR_HASH_EMPTY.
                String hash = (responseData instanceof String) ? ((String) responseData) : null;
                onFetchCaHashResponse(response, hash);
            }
        });
    }
    private void onFetchCaHashResponse(@NonNull CgApiResponse response, @Nullable String hash) {
        if(isInterrupted.get()){
            notifyFail(FailReason.INTERRUPTED);
            return;
        }
        if (response == CgApiResponse.OK || response == CgApiResponse.CACHED) {
            onCaHashFetched(hash);
        } else {
            notifyFail(getFailReason(response));
        }
    }
    /**
     * Compares the lowercase hex SHA-1 of the stored CA text with the API hash by exact string
     * equality; a mismatch or an unhashable CA clears the store and refetches the CA, a match
     * moves on to the client certificate.
     */
    private void onCaHashFetched(String hash){
        if (hash == null || hash.isEmpty()) {
            notifyFail(FailReason.CERT_ERROR_HASH_EMPTY);
        } else {
            // only download new ca when the ca hash has changed
            String ca = mCertificatesStore.getCaCertificate();
            if (ca == null || ca.isEmpty()) {
                notifyFail(FailReason.CERT_ERROR_EMPTY);
            }

            String sha1hash = computeSHA1(ca);
            // The "<invalid>" marker from computeSHA1 is treated like a mismatch, so a hashing
            // failure leads to a refetch.
            if ("<invalid>".equals(sha1hash) || !sha1hash.equals(hash)) {
                onCaHasChanged();
            } else {
                loadClientCertificateFromDisk();
            }
        }
    }
    private void onCaHasChanged(){
        // Clears the certificate store; fetchCa then saves the new CA and phase 2 runs the hash
        // check once more.
        mCertificatesStore.removeAll();

        fetchCa();
    }

    /**
     * PHASE 5
     *
     * Loading Client Certificate from Disk
     */
    private void loadClientCertificateFromDisk(){
        // A missing certificate sends the chain to fetch certificate and key together.
        String cc = mCertificatesStore.getClientCertificate();
        if (cc == null || cc.isEmpty()) {
            onClientCertificateNotOnDisk();
        } else {
            onClientCertificateOnDisk();
        }
    }
    private void onClientCertificateOnDisk(){
        loadClientKeyFromDisk();
    }
    private void onClientCertificateNotOnDisk(){
        // Certificate and key come from one response, so the stored key is overwritten along with
        // the certificate.
        fetchClientCertificateAndKey();
    }

    /**
     * PHASE 6
     *
     * Loading Client Certificate Key from Disk
     */
    private void loadClientKeyFromDisk(){
        String ck = mCertificatesStore.getClientKey();
        if (ck == null || ck.isEmpty()) {
            onClientKeyNotOnDisk();
        } else {
            onClientKeyOnDisk();
        }
    }
    private void onClientKeyOnDisk(){
        // Only with CA, client certificate and key all present does the chain reach the server
        // fetch.
        fetchServers();
    }
    private void onClientKeyNotOnDisk(){
        // A missing key refetches the certificate as well, keeping both from the same response.
        fetchClientCertificateAndKey();
    }

    /**
     * PHASE 7
     *
     * Fetching Client Certificate (& Key) from CG-API
     */
    private void fetchClientCertificateAndKey() {
        // fetch client certificate from CG-API
        mUser.fetchCertificate(new CgApiItem.OnResourcePullCompletionHandler() {
            @Override
            public void onCompletion(@NonNull CgApiResponse response, @Nullable Object responseObject) {
                // Any other payload type leaves both certificate and key null, which fails as
                // CERT_ERROR_EMPTY.
                CgApiUser.CgApiCertificate cgApiCertificate = (responseObject instanceof CgApiUser.CgApiCertificate) ? ((CgApiUser.CgApiCertificate) responseObject) : null;

                String certificate = cgApiCertificate != null ? cgApiCertificate.getCertificate() : null;
                String key = cgApiCertificate != null ? cgApiCertificate.getPrivateKey() : null;

                onFetchClientCertificateAndKeyResponse(response, certificate, key);
            }
        });
    }
    /**
     * Both values must be non-empty; if either is missing nothing is saved and the process fails
     * with CERT_ERROR_EMPTY.
     */
    private void onFetchClientCertificateAndKeyResponse(@NonNull CgApiResponse response, @Nullable String certificate, @Nullable String privateKey) {
        if(isInterrupted.get()){
            notifyFail(FailReason.INTERRUPTED);
            return;
        }

        FailReason failReason = null;
        if (response == CgApiResponse.OK || response == CgApiResponse.CACHED) {
            if (certificate != null && !certificate.isEmpty() &&
                privateKey != null && !privateKey.isEmpty()) {

                // Both saved before looping back, since loadClientCertificateFromDisk and
                // loadClientKeyFromDisk re-read them from the store.
                mCertificatesStore.saveClientCertificate(certificate);
                mCertificatesStore.saveClientKey(privateKey);

                onClientCertificateAndKeyFetched();
                return;

            } else{
                failReason = FailReason.CERT_ERROR_EMPTY;
            }
        } else {
            failReason = getFailReason(response);
        }
        notifyFail(failReason);
    }
    private void onClientCertificateAndKeyFetched(){
        loadClientCertificateFromDisk();
    }

    /**
     * PHASE 8
     *
     * Fetching Servers from CG-API
     */
    private void fetchServers(){

        // A new result container per fetch, so a retry after a failed query does not see servers
        // from the earlier one.
        final CgApiServers tmpServers = new CgApiServers(mUser.getCommunicator());
        CgApiItem.OnCompletionHandler handler = new CgApiItem.OnCompletionHandler() {
            @Override
            public void onCompletion(CgApiResponse response) {
                // Copies whatever the container holds whatever the response;
                // onFetchServersResponse decides whether the result is usable.
                CgApiServer[] result = new CgApiServer[tmpServers.count()];
                for (int i = 0; i < tmpServers.count(); i++) {
                    result[i] = (CgApiServer) tmpServers.get(i);
                }
                onFetchServersResponse(response, result);

            }
        };

        // These two profiles query by a content group instead of a country, server or filter.
        boolean isContentOptionPresent = mProfile == CgProfile.AntiCensorship || mProfile == CgProfile.UnblockContent;

        if(isContentOptionPresent){ // where we know there is a content profile

            CgApiContentCountryGroup content = mOptionsStore.getContent(mProfile); // load via content profile
            // Without a stored content group no query is made and the process fails with
            // NO_SERVER_FETCHED_ERROR; there is no fallback here.
            if(content != null) {

                updateConnectionContent(content);

                tmpServers.fetchByContent(mProfile.getFilter(), content, handler);
            } else {
                // no content available for this profile
                notifyFail(FailReason.NO_SERVER_FETCHED_ERROR);
            }

        } else if ((mProfile == CgProfile.WifiProtection)) {

            // WifiProtection always queries by its own filter, without target type or fallback.
            tmpServers.fetchByFilter(mProfile.getFilter(), handler);

        } else { // other profiles

            // check if connection via country was selected and country is available
            VpnConnection.ConnectionTargetType type = mOptionsStore.getConnectionType(mProfile);

            // A user-chosen country or server is tried first with the retry flag raised. For
            // COUNTRY: flag false and country set, so fetchByCountry runs with the flag true; on
            // failure onFetchServersResponse calls fetchServers again, which takes the fallback,
            // clears the flag and queries the WifiProtection filter; a second failure reports
            // NO_SERVER_FETCHED_ERROR.
            switch (type) {
                case COUNTRY:
                    CgApiCountry country = mOptionsStore.getCountry(mProfile);
                    if (retryFetchServersWithAutoSelect || (country == null)) {

                        // The holder gets no country because the fallback query is not made by
                        // country.
                        updateConnectionCountry(null);

                        // the fallback is tried only once
                        retryFetchServersWithAutoSelect = false;

                        // use a default...
                        tmpServers.fetchByFilter(CgProfile.WifiProtection.getFilter(), handler);

                    } else {

                        updateConnectionCountry(country);

                        retryFetchServersWithAutoSelect = true;
                        tmpServers.fetchByCountry(country, handler);

                    }
                    break;

                case SERVER: {
                    CgApiServer server = mOptionsStore.getServer(mProfile);
                    // SERVER falls back to the AnonymousBrowsing filter, unlike COUNTRY, which
                    // uses WifiProtection; the holder's country is not touched here.
                    if (retryFetchServersWithAutoSelect || (server == null)) {

                        // the fallback is tried only once
                        retryFetchServersWithAutoSelect = false;

                        // use a default...
                        tmpServers.fetchByFilter(CgProfile.AnonymousBrowsing.getFilter(), handler);

                    } else {

                        retryFetchServersWithAutoSelect = true;
                        tmpServers.fetchById(server.getId(), handler);

                    }
                }
                break;

                case AUTOMATIC:
                    // AUTOMATIC uses the profile's own filter and has no fallback.
                    tmpServers.fetchByFilter(mProfile.getFilter(), handler);
                    break;

            }

        }

    }
    private void onFetchServersResponse(@NonNull CgApiResponse response, @Nullable CgApiServer[] servers) {
        if(isInterrupted.get()){
            // Cleared so the next connect starts with the chosen target rather than the fallback.
            retryFetchServersWithAutoSelect = false;
            notifyFail(FailReason.INTERRUPTED);
            return;
        }

        // True only for OK or CACHED with at least one server; the feature push outcome plays no
        // part.
        boolean didGetServersAndPushedFeatures = (response == CgApiResponse.OK || response == CgApiResponse.CACHED) && servers != null && servers.length > 0;

        if (didGetServersAndPushedFeatures) {
            // Only full server entries are kept, since candidates need their IP and
            // configurations; if none are full, mServers is empty and startOpenVPN reports
            // NO_SERVER_FETCHED_ERROR.
            List<CgApiServer_Full> fullServers = new ArrayList<>();
            for (CgApiServer server : servers) {
                if (server instanceof CgApiServer_Full) {
                    fullServers.add((CgApiServer_Full) server);
                }
            }
            mServers = new CgApiServer_Full[fullServers.size()];
            for (int i = 0; i < fullServers.size(); i++) {
                mServers[i] = fullServers.get(i);
            }
        }

        if (!didGetServersAndPushedFeatures) {

            // A failed query for a chosen target gets one more pass through fetchServers, which
            // then takes the fallback branch.
            if(retryFetchServersWithAutoSelect){
                fetchServers();
            } else {
                notifyFail(FailReason.NO_SERVER_FETCHED_ERROR);
            }

        } else {
            onServersFetched();
        }
    }
    /**
     * Clears the retry flag and records the target type from the options; after a fallback this is
     * still the chosen type, not the query that succeeded.
     */
    private void onServersFetched(){

        // reset retry flag
        retryFetchServersWithAutoSelect = false;

        // store the connection type in the information holder
        VpnConnection.ConnectionTargetType type = mOptionsStore.getConnectionType(mProfile);
        updateConnectionType(type);

        startOpenVPN();
    }

    private void startOpenVPN(){
        // WE NOW HAVE ALL PIECES TOGETHER, LETS START OPENVPN CONNECTION...
        String mOpenVpnClientUsername = mUser.getToken();
        // The user's token and token secret are passed as the OpenVPN username and password.
        String mOpenVpnClientPassword = mUser.getTokenSecret();
        // The files, not the strings, go to OpenVPN; they are expected to hold what the preceding
        // steps saved.
        File caCert = mCertificatesStore.getCaCertificateFile();
        File clientCert = mCertificatesStore.getClientCertificateFile();
        File clientKey = mCertificatesStore.getClientPrivateKeyFile();

        LinkedList<VPNConfigurationCandidates.VPNServerCandidate> serverCandidates = getServerCandidates();

        // Candidates come from mServers minus those whose IP fails to parse; if none remain,
        // OpenVPN is not started.
        if (serverCandidates.isEmpty()) {

            notifyFail(FailReason.NO_SERVER_FETCHED_ERROR);

        } else {

            // The first argument is a fixed name string; the others are the credentials,
            // certificate files and candidate list.
            VPNConfigurationCandidates openVPNClientArgs = new VPNConfigurationCandidates(
                    "ExampleVpn",
                    mOpenVpnClientUsername,
                    mOpenVpnClientPassword,
                    clientCert,
                    clientKey,
                    caCert,
                    serverCandidates
            );

            SparseArray<NotificationData> notificationData = getNotificationData();

            // UDP first by default; the TCP setting only reverses the order, and both protocols
            // are still tried.
            ServerCandidateSelector.ConnectionStrategy strategy = ServerCandidateSelector.ConnectionStrategy.TRY_UDP_AND_THEN_TCP;
            if(mSettingsStore.getUseTCP()){
                strategy = ServerCandidateSelector.ConnectionStrategy.TRY_TCP_AND_THEN_UDP;
            }
            // Results arrive through mConnectListener: onTryToConnect per candidate, then a
            // CONNECTED status or a start failure.
            mVpnClient.startOpenVPNConnectionV2(openVPNClientArgs, strategy, notificationData, mConnectListener);

        }
    }

    /**
     * Keeps the order of mServers, so the candidate list follows the order the API returned.
     */
    private LinkedList<VPNConfigurationCandidates.VPNServerCandidate> getServerCandidates(){
        LinkedList<VPNConfigurationCandidates.VPNServerCandidate> vpnServerCandidates = new LinkedList<>();
        for (CgApiServer_Full server : mServers) {
            VPNConfigurationCandidates.VPNServerCandidate vpnServerCandidate = convertToVPNServerCandidate(server);
            if (vpnServerCandidate != null) {
                vpnServerCandidates.add(vpnServerCandidate);
            }
        }
        return vpnServerCandidates;
    }

    private void onStartOpenVPNFail(FailReason fail){

        FirebaseCrash.logcat(Log.DEBUG, TAG, "onStartOpenVPNFail: " + (fail != null ? fail.name() : "null"));

        // First TLS handshake failure: the store is cleared and the chain restarts at phase 2
        // without notifying, so the running flag stays set and CA, hash, client certificate and
        // servers are all fetched again.
        if (fail == FailReason.TLS_HANDSHAKE_ERROR && !certificatesRevoked) {

            mCertificatesStore.removeAll();
            certificatesRevoked = true;

            loadCaFromDisk();

        } else {

            // The second handshake failure in a row is reported and resets the flag, so a later
            // connect may wipe and retry once more.
            if(fail == FailReason.TLS_HANDSHAKE_ERROR){
                certificatesRevoked = false;
            }

            // Cleared before notifying, so getCurrentConnectionInformation returns null from
            // inside the listener.
            mInformationStub = null;

            notifyFail(fail);

        }

    }
    private void onStartOpenVPNSuccess(){

        // System.nanoTime has an arbitrary origin, so this value only measures elapsed time and is
        // not a calendar time.
        updateConnectionEstablishedTime();

        notifySuccess();

    }

    private void stopOpenVPN() {

        // Added before the stop call so a DISCONNECTED status it produces cannot be missed.
        mVpnClient.addOpenVPNConnectionStatusListener(mDisconnectListener);

        mVpnClient.stopOpenVPNConnection();

    }

    private void onStopOpenVPNFail(FailReason fail){

        // Removed so statuses after this stop no longer reach mDisconnectListener.
        mVpnClient.removeOpenVPNConnectionStatusListener(mDisconnectListener);

        notifyFail(fail);

    }
    private void onStopOpenVPNSuccess(){

        mVpnClient.removeOpenVPNConnectionStatusListener(mDisconnectListener);

        // Connection information ends with the connection; the listener therefore receives null.
        mInformationStub = null;

        notifySuccess();

    }

    /**
     * Translates the client's start failure and attaches the original value with
     * setStartFailReason; CONNECTION_IN_PROGRESS yields null, which the caller ignores, and both
     * unknown-error values and any unlisted value become UNKNOWN.
     */
    private FailReason getFailReason(OpenVPNStartConnectionCallback.FailReason reason){
        FailReason failReason;
        switch (reason){
            case SYSTEM_PROFILE_REJECTED:
                failReason = FailReason.VPN_PERMISSION_REJECTED_ERROR;
                break;
            case ALL_SERVERS_UNREACHABLE:
                failReason = FailReason.NO_SERVER_AVAILABLE_ERROR;
                break;
            case FETCH_SERVERS_FAILED:
                failReason = FailReason.NO_SERVER_FETCHED_ERROR;
                break;
            case AUTH_ERROR:
                failReason = FailReason.AUTH_ERROR;
                break;
            case CERT_ERROR:
                failReason = FailReason.CERT_ERROR;
                break;
            case MTU_TOO_HIGH:
                failReason = FailReason.MTU_ERROR;
                break;
            case NO_NETWORK:
                failReason = FailReason.NO_NETWORK_ERROR;
                break;
            case TIMEOUT_ERROR:
                failReason = FailReason.TIMEOUT_ERROR;
                break;
            case TLS_ERROR:
                failReason = FailReason.TLS_ERROR;
                break;
            case EXIT_TLS_HANDSHAKE_FAILED:
                failReason = FailReason.TLS_HANDSHAKE_ERROR;
                break;
            case EXIT_SYSTEM_TUN_DEVICE_DRIVER_NOT_PRESENT:
                failReason = FailReason.NO_TUN_DRIVER_ERROR;
                break;
            case EXIT_OPENVPN_CAN_NOT_OPEN_TUN_DEVICE:
                failReason = FailReason.CANNOT_OPEN_TUN;
                break;
            case NOT_BOUND_TO_SERVICE:
                failReason = FailReason.COULD_NOT_BIND_SERVICE;
                break;
            case CONNECTION_IN_PROGRESS:
                failReason = null;
                break;
            case UNKNOWN_ERROR_IN_OPENVPN_CLIENT:
            case UNKNOWN_ERROR_IN_OPENVPN_SERVICE:
            default:
                failReason = FailReason.UNKNOWN;
                break;
        }
        if(failReason != null){
            failReason.setStartFailReason(reason);
        }
        return failReason;
    }
    /**
     * Only six connection-error reasons are mapped; any other yields null, which
     * mDisconnectListener ignores.
     */
    private FailReason getFailReason(OpenVPNConnectionStatusListener.Reason reason){
        switch (reason){
            case AUTH_ERROR:
                return FailReason.AUTH_ERROR;
            case CERT_ERROR:
                return FailReason.CERT_ERROR;
            case MTU_TOO_HIGH:
                return FailReason.MTU_ERROR;
            case NO_NETWORK:
                return FailReason.NO_NETWORK_ERROR;
            case TIMEOUT_ERROR:
                return FailReason.TIMEOUT_ERROR;
            case TLS_ERROR:
                return FailReason.TLS_ERROR;
        }
        return null;
    }
    /**
     * TIMEOUT and NO_NETWORK are matched first, then HTTP code 401 as AUTH_ERROR, otherwise
     * UNKNOWN; the API response is attached in every case.
     */
    private FailReason getFailReason(CgApiResponse response) {
        FailReason result;

        if (response == CgApiResponse.TIMEOUT) {
            result = FailReason.TIMEOUT_ERROR;
        } else if (response == CgApiResponse.NO_NETWORK) {
            result = FailReason.NO_NETWORK_ERROR;
        } else if (response.getCode() == 401) {
            result = FailReason.AUTH_ERROR;
        } else {
            result = FailReason.UNKNOWN;
        }
        result.setApiResponse(response);

        return result;
    }

    /**
     * Builds one candidate from the server IP and its OpenVPN UDP and TCP configurations, each
     * giving its main port, its port-range list and its client data. A server lacking either type
     * still yields a candidate with that port list empty; an IP that fails to parse gives null and
     * the server is dropped.
     */
    private VPNConfigurationCandidates.VPNServerCandidate convertToVPNServerCandidate(CgApiServer_Full server) {
        try {
            IPv4 IPv4 = com.dravelio.netutils.model.IPv4.from(server.getIp());
            List<Short> udpPorts = new LinkedList<>();
            List<Short> tcpPorts = new LinkedList<>();

            String udpClientData = null;
            String tcpClientData = null;
            for (CgApiServerConfiguration config : server.getConfigurations()) {
                // Once a config of a type has set non-null client data, later configs of that type
                // are skipped, e.g. UDP configs with ports 1194 then 53 keep only 1194 and the
                // first range.
                if (config.getType().equals(VPNConfigTypes.OpenVPN_UDP.value()) && udpClientData == null) {
                    int port = config.getPort();
                    // Ports outside 0..65535 are dropped; the short cast keeps the low 16 bits, so
                    // 40000 is stored as -25536.
                    if (port >= 0 && port <= 65535) {
                        udpPorts.add((short) port);
                    }
                    addPorts(udpPorts, config.getPortRange());
                    udpClientData = config.getClientData();
                } else if (config.getType().equals(VPNConfigTypes.OpenVPN_TCP.value()) && tcpClientData == null) {
                    int port = config.getPort();
                    if (port >= 0 && port <= 65535) {
                        tcpPorts.add((short) port);
                    }
                    addPorts(tcpPorts, config.getPortRange());
                    tcpClientData = config.getClientData();
                }
            }
            // Note the argument order: TCP ports and data come before UDP.
            return new VPNConfigurationCandidates.VPNServerCandidate(IPv4, tcpPorts, udpPorts, tcpClientData, udpClientData);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void addPorts(List<Short> ports, String portListString) {
        // The port range is a comma-separated list, such as "1194,1195". A missing list adds no
        // ports, and a non-numeric entry is skipped.
        if (portListString == null || portListString.isEmpty()) {
            return;
        }
        String[] split = portListString.split(",");
        for (String s : split) {
            int port;
            try {
                // parseInt accepts no spaces, so " 1195" from "1194, 1195" throws and is skipped.
                port = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                continue;
            }
            if (port >= 0 && port <= 65535) {
                ports.add((short) port);
            }
        }
    }

    /**
     * Builds notifications keyed by int: keys 0, 1 and 3 share the entry with the preparing text,
     * key 2 gets the connected text and key 4 the disconnected text. Without a resource provider
     * the array is empty.
     */
    @Deprecated
    private SparseArray<NotificationData> getNotificationData() {
        SparseArray<NotificationData> notificationData = new SparseArray<>();
        if (mNotificationResourceProvider != null) {
            NotificationData.Builder dataBuilder = new NotificationData.Builder(CgApp.getSharedInstance());
            dataBuilder.setSmallIcon(mNotificationResourceProvider.getNotificationSmallIcon());
            dataBuilder.setColor(mNotificationResourceProvider.getNotificationColor());
            dataBuilder.setImage(mNotificationResourceProvider.getNotificationBigIcon());
            dataBuilder.setTitle(mNotificationResourceProvider.getNotificationsTitle());
            dataBuilder.setText(mNotificationResourceProvider.getNotificationPreparingText());
            NotificationData data = dataBuilder.build();
            notificationData.put(0, data);
            notificationData.put(1, data);
            notificationData.put(3, data);

            // The builder is reused with only the text changed, so the later entries keep the same
            // icon, color, image and title.
            dataBuilder.setText(mNotificationResourceProvider.getNotificationConnectedText());
            notificationData.put(2, dataBuilder.build());

            dataBuilder.setText(mNotificationResourceProvider.getNotificationDisconnectedText());
            notificationData.put(4, dataBuilder.build());
        }
        return notificationData;
    }

    /**
     * Notify the UI that we finished the connection or disconnection process with failure.
     * Also set a variable to enable the caller to know that we cancelled on an interruption.
     * @param fail the reason why a process failed
     */
    private void notifyFail(FailReason fail) {

        // Released before the listener call, so the listener may start a new process from its
        // callback.
        isTaskRunning.set(false);

        if(mListener != null){
            mListener.onConnectionFailed(fail);
        }

        // wasInterrupted is set after the listener returns, so wasInterrupted() read inside
        // onConnectionFailed does not yet reflect this interruption.
        if (fail == FailReason.INTERRUPTED) {
            if(isInterrupted.compareAndSet(true, false)){
                wasInterrupted.set(true);
            }
        }
    }

    /**
     * We finished the process with success. We call onSuccess and set variable isRunning to false.
     * IF we interrupted our process, this was successful and thus we set isInterrupted to false
     * and remember this in wasInterrupted.
     */
    private void notifySuccess() {
        isTaskRunning.set(false);

        if(mListener != null){
            mListener.onConnectionSuccess(mInformationStub);
        }

        // A stop issued by interruptProcess ends here as a success, and the raised interrupt is
        // recorded as an interruption.
        if(isInterrupted.compareAndSet(true, false)){
            wasInterrupted.set(true);
        }
    }

    /**
     * We need a SHA-1 computation for the CA check... (It is used for the Hash from API)
     * @param message the message for computation
     * @return the SHA-1 hash of message
     */
    private String computeSHA1(String message) {
        byte[] sha1 = null;
        try {
            // US-ASCII encoding replaces any non-ASCII character with '?', so the digest covers
            // the CA text as ASCII bytes.
            byte[] bytes = message.getBytes("US-ASCII");
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(bytes, 0, bytes.length);
            sha1 = md.digest();
        } catch (Exception ex) {
            // Do nothing.
        }
        // Any exception leaves sha1 null, giving the "<invalid>" marker that onCaHashFetched
        // treats as a changed CA.
        if (sha1 != null && sha1.length == 20) {
            final ByteBuffer buf = ByteBuffer.wrap(sha1);
            // The 20-byte digest is read as two 8-byte longs and one 4-byte int, and each is
            // printed as zero-padded hex; for example, a long of 0x0a.. prints as "0a..". The
            // result is always the server's 40 characters.
            return String.format("%016x%016x%08x", buf.getLong(0), buf.getLong(8), buf.getInt(16));
        } else {
            return "<invalid>";
        }
    }

    /**
     * Matches the tried candidate to its full server by comparing the server's IP string with the
     * candidate IP's toString; with no match the holder keeps its previous server.
     */
    private void updateConnectionServer(ServerCandidate serverCandidate) {
        if(mInformationStub != null) {
            for (CgApiServer_Full server : mServers) {
                if (server.getIp().equals(serverCandidate.getIP().toString())) {
                    mInformationStub.setServer(server);
                    break;
                }
            }
        }
    }

    private void updateConnectionContent(CgApiContentCountryGroup content){
        if(mInformationStub != null) {
            mInformationStub.setContent(content);
        }
    }

    /**
     * Like every update helper here, does nothing once the holder is cleared, e.g. for a callback
     * arriving after a failure was reported.
     */
    private void updateConnectionProfile(CgProfile profile) {
        if(mInformationStub != null){
            mInformationStub.setProfile(profile);
        }
    }

    private void updateConnectionType(VpnConnection.ConnectionTargetType type){
        if(mInformationStub != null){
            mInformationStub.setType(type);
        }
    }

    private void updateConnectionCountry(CgApiCountry country){
        if(mInformationStub != null){
            mInformationStub.setCountry(country);
        }
    }

    /**
     * Called on both push outcomes, so the holder lists the requested features even when the API
     * did not confirm them.
     */
    private void updateActiveFeatures(CgApiFeature.Feature[] features){
        if(mInformationStub != null){
            mInformationStub.setFeatures(features);
        }
    }

    private void updateConnectionProtocol(Protocol protocol) {
        if(mInformationStub != null){
            mInformationStub.setProtocol(protocol);
        }
    }

    private void updateConnectionEstablishedTime(){
        if(mInformationStub != null) {
            mInformationStub.setConnectionEstablishedTime(System.nanoTime());
        }
    }

    /**
     * Receives the retry count from mConnectListener, where 0 means the first candidate connected.
     */
    private void updateConnectionRetries(int retries){
        if(mInformationStub != null){
            mInformationStub.setConnectionRetries(retries);
        }
    }


}
