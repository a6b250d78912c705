/*
 * Wraps a bound Android VPN service behind an RxJava client and runs a checked, multi-server
 * startup sequence. Binding sets the service reference and registers a binder stub. The stub turns
 * the service's string callbacks into enums and pushes them into PublishSubjects.
 * startOpenVPNConnection gates on binding, network, candidate data, service busy state and a
 * system check, then asks the selector for ranked destinations. It starts the first one and
 * subscribes monitors that start the next entry of the shared list each time the service reports a
 * process exit. The list, the stop flag and the service reference are shared across the startup
 * pipeline, the monitors, the stub and the service connection.
 */
package de.quavera.openvpn.client;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import de.quavera.netutils.data.Destination;
import de.quavera.netutils.data.Host;
import de.quavera.netutils.data.IPv4;
import de.quavera.netutils.data.Protocol;
import de.quavera.netutils.destinationselector.ServerCandidate;
import de.quavera.netutils.destinationselector.ServerCandidateSelector;
import de.quavera.netutils.destinationselector.ServerCandidateSelector.ConnectionStrategy;
import de.quavera.netutils.destinationselector.ServerCandidateSelectorCallback;
import de.quavera.netutils.destinationselector.ServerCandidateSelectorCallback.SelectionResult;
import de.quavera.openvpn.aidl.IInternalOpenVPNClient;
import de.quavera.openvpn.aidl.IOpenVPNService;
import de.quavera.openvpn.data.VPNConfiguration;
import de.quavera.openvpn.data.VPNConfigurationBuilder;
import de.quavera.openvpn.data.VPNConfigurationBuilderImpl;
import de.quavera.openvpn.data.VPNConfigurationCandidates;
import de.quavera.openvpn.data.VPNServerCandidate;
import de.quavera.openvpn.enums.ConnectionStartFailReason;
import de.quavera.openvpn.enums.ConnectionStatus;
import de.quavera.openvpn.enums.OpenVPNStatusCode;
import de.quavera.openvpn.enums.Reason;
import de.quavera.openvpn.service.OpenVPNService;
import de.quavera.openvpn.utils.EnumUtils;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Process-wide client that is reached through getInstance after setupGlobalOpenVPNClient has run.
 * Its state is the bound service reference, the stop flag, the current status and one subject per
 * event stream.
 */
public class OpenVPNClientImpl implements OpenVPNClient {

    private static final String TAG = OpenVPNClientImpl.class.getSimpleName();
    /**
     * Holds the single global client; it stays null until setupGlobalOpenVPNClient succeeds.
     */
    private static AtomicReference<OpenVPNClient> client = new AtomicReference<>();

    /**
     * Sticky failure flag: once onServiceConnected catches a ClassCastException it becomes true.
     * After that, binding and connecting are refused, because the reset to false is reached only
     * while it is still false.
     */
    private AtomicBoolean serviceConnectionCastFailed = new AtomicBoolean(false);

    /**
     * Returns null if setupGlobalOpenVPNClient has not run yet.
     */
    public static OpenVPNClient getInstance() {
        return client.get();
    }

    /**
     * Casts the application context to Application, so the client and its binding are tied to the
     * process rather than to the caller's activity. Binding starts inside the creator, before the
     * instance is published.
     */
    public static OpenVPNClient setupGlobalOpenVPNClient(final Context context, final ServerCandidateSelector selector) {
        final Application app = (Application)context.getApplicationContext();
        return setupGlobalOpenVPNClientInternal(() -> {
            OpenVPNClientImpl impl = new OpenVPNClientImpl(app, selector);
            impl.bindToService();
            return impl;
        });
    }

    /**
     * The creator runs on every call, but compareAndSet stores only the first instance, and every
     * call returns whichever instance is stored.
     */
    private static OpenVPNClient setupGlobalOpenVPNClientInternal(final Callable<OpenVPNClient> clientCreator) {
        try {
            client.compareAndSet(null, clientCreator.call());
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            // The stack trace is logged here because the thrown RuntimeException carries only a
            // message, not the cause.
            throw new RuntimeException("unable to create openvpn client");
        }
        return client.get();
    }

    /**
     * The connectivity manager is looked up once here and reused by hasNetwork on every check.
     */
    private OpenVPNClientImpl(Application app, ServerCandidateSelector selector) {
        this.app = app;
        this.cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.selector = selector;
    }

    /**
     * Binder stub the service calls back into. Each string argument is parsed with
     * EnumUtils.deserialize, and a null result (an unrecognised value) is dropped without logging
     * or emitting anything.
     */
    private class IInternalOpenVPNClientImpl extends IInternalOpenVPNClient.Stub {

        public final void onConnectionStartFailed(final String reason) {
            final ConnectionStartFailReason canonReason = EnumUtils.deserialize(ConnectionStartFailReason.class, reason);
            if(canonReason == null) return;

            subjectVPNStartupConnectionError.onNext(canonReason);
        }

        /**
         * Emits only when both codes parse; the first element is the VPN process code and the
         * second the tun device code, and the fallback monitor in startOpenVPNConnection reads
         * only the first.
         */
        public final void onOpenVPNExecutionGroupExit(final String exitCodeVPN, final String exitCodeTunDevice) {
            final OpenVPNStatusCode exitCodeVPNCanon = EnumUtils.deserialize(OpenVPNStatusCode.class, exitCodeVPN);
            final OpenVPNStatusCode exitCodeTunDeviceCanon = EnumUtils.deserialize(OpenVPNStatusCode.class, exitCodeTunDevice);
            if(exitCodeVPNCanon != null && exitCodeTunDeviceCanon != null) {
                subjectInternalOpenVPNExecutionGroupExit.onNext(new Pair<>(exitCodeVPNCanon, exitCodeTunDeviceCanon));
            }
        }

        public final void onOpenVPNConnectionError(String reason) {
            final Reason canonReason = EnumUtils.deserialize(Reason.class, reason);
            if(canonReason == null) return;

            subjectVPNConnectionError.onNext(canonReason);
        }

        public final void onOpenVPNConnectionStatus(final String status) {
            final ConnectionStatus canonStatus = EnumUtils.deserialize(ConnectionStatus.class, status);
            if(canonStatus == null) return;

            // The stored status is updated before the emission, so a subscriber that calls
            // getCurrentConnectionStatus inside onNext already sees the new value.
            OpenVPNClientImpl.this.setCurrentConnectionStatus(canonStatus);
            subjectVPNConnectionStatus.onNext(canonStatus);
        }

        public final void onOpenVPNByteCount(final long in, final long out) {
            // The pair is (bytes in, bytes out) as the service reports them.
            subjectVPNByteCount.onNext(new Pair<>(in, out));
        }

        public final void onOpenVPNServiceSystemProfileRevoked() {
            // Feeds the revoked stream that the profile monitors subscribe to; the value is always
            // true.
            subjectVPNProfileRevoked.onNext(true);
        }
    }

    /**
     * One stub instance for the client's lifetime; it is handed to the service each time the
     * binding is re-established.
     */
    private final IInternalOpenVPNClientImpl mInternalClient = new IInternalOpenVPNClientImpl();

    /**
     * Null while unbound; getService checks it when subscribed and completes empty if it is null.
     */
    private AtomicReference<IOpenVPNService> vpnService = new AtomicReference<>(null);
    /**
     * Set by stopOpenVPNConnection and cleared when a start passes its first checks. The exit
     * monitor reads it to stop falling back to other servers after a user stop.
     */
    private AtomicBoolean mVpnStopped = new AtomicBoolean(false);
    /**
     * Holds the accepted, rejected and revoked monitors of the latest start; each start clears it
     * first so repeated starts do not stack subscriptions.
     */
    private final CompositeDisposable profileMonitors = new CompositeDisposable();

    /**
     * Guards currentConnectionStatus, which is written from stub callbacks and read by callers on
     * other threads.
     */
    private ReentrantLock lockCurrentConnectionStatus = new ReentrantLock();
    /**
     * Starts as DISCONNECTED until the first status callback arrives.
     */
    private ConnectionStatus currentConnectionStatus = ConnectionStatus.DISCONNECTED;

    /**
     * returns the current connection status
     */
    @Override
    public final ConnectionStatus getCurrentConnectionStatus() {
        try {
            lockCurrentConnectionStatus.lock();
            return currentConnectionStatus;
        }
        finally {
            lockCurrentConnectionStatus.unlock();
        }
    }

    private void setCurrentConnectionStatus(ConnectionStatus status) {
        try {
            lockCurrentConnectionStatus.lock();
            currentConnectionStatus = status;
        } finally {
            lockCurrentConnectionStatus.unlock();
        }
    }

    /**
     * Empty when the service is unbound, when its protocol string does not parse, or when the
     * remote call throws; errors are logged and turned into completion.
     */
    @Override
    public final Maybe<Protocol> getConnectedVPNProtocol() {
        return getService()
                .flatMap(service -> {
                    final Protocol canonProto = EnumUtils.deserialize(Protocol.class, service.getConnectedVPNProtocol());
                    if(canonProto != null) {
                        return Maybe.just(canonProto);
                    }
                        Log.e(TAG, Log.getStackTraceString(new Exception("wrong format")));
                        return Maybe.empty();
                    })
                    .onErrorComplete(e -> {
                        Log.e(TAG, Log.getStackTraceString(e));
                        return true;
                    });
    }

    /**
     * Empty on unbound or failure, which in startOpenVPNConnection ends the chain without emitting
     * any startup error.
     */
    private Maybe<Boolean> isServiceBusy() {
        return getService()
                .flatMap(service -> Maybe.just(service.isServiceBusy()))
                .onErrorComplete(e -> {
                    Log.e(TAG, Log.getStackTraceString(e));
                    return true;
                });
    }

    /**
     * Each gate reports a reason on the startup error subject and returns false, and the following
     * filter turns false into an empty Maybe. So the returned Completable usually completes
     * normally even when starting failed, and callers must watch
     * getStartupConnectionErrorObservable for the outcome. Work begins only on subscription.
     */
    @Override
    public final Completable startOpenVPNConnection(final VPNConfigurationCandidates candidates, final ServerCandidateSelector.ConnectionStrategy strategy) {

            // Ranked destinations still untried. tryConnection removes the head, the exit monitor
            // checks it for emptiness, and the status monitor clears it on CONNECTED.
            final AtomicReference<List<? extends SelectionResult>> sortedTargetVPNs = new AtomicReference<>(null);

        //checks
            return Single.just(true)
                    .flatMap(ok -> {
                        // Refuses to start when unbound or after a cast failure, since every later
                        // step needs the service reference.
                        if (serviceConnectionCastFailed.get() || vpnService.get() == null) {
                            subjectVPNStartupConnectionError
                                    .onNext(ConnectionStartFailReason.NOT_BOUND_TO_SERVICE);
                            return Single.just(false);
                        }

                        if (!hasNetwork()) {
                            subjectVPNStartupConnectionError.onNext(
                                    ConnectionStartFailReason.NO_NETWORK);
                            return Single.just(false);
                        }

                        // Cleared before the attempt so a stop from an earlier session does not
                        // suppress fallback in this one.
                        mVpnStopped.set(false);

                        // Every candidate needs an IP, at least one TCP or UDP port, and at least
                        // one custom configuration string of either protocol. The first candidate
                        // that fails aborts the whole start with that reason.
                        for (VPNServerCandidate candidate : candidates.getServerCandidates()) {
                            if(candidate.getIP() == null) {
                                subjectVPNStartupConnectionError
                                        .onNext(ConnectionStartFailReason.SERVER_CANDIDATE_WITH_NO_IP);
                                return Single.just(false);
                            }
                            if(candidate.getTCPPorts().isEmpty() && candidate.getUDPPorts().isEmpty()) {
                                subjectVPNStartupConnectionError
                                        .onNext(ConnectionStartFailReason.SERVER_CANDIDATE_WITH_NO_PORTS);
                                return Single.just(false);
                            }

                            if(candidate.getCustomTCPConfigurationString() == null
                                    && candidate.getCustomUDPConfigurationString() == null) {
                                subjectVPNStartupConnectionError
                                        .onNext(ConnectionStartFailReason.SERVER_CANDIDATE_WITH_NO_VPN_CONFIG);
                                return Single.just(false);
                            }
                        }

                        return Single.just(true);
                    })
                    .filter(ok -> ok)
                    .flatMap(ok -> isServiceBusy())
                    .flatMap(isBusy -> {
                        if (isBusy) {
                            subjectVPNStartupConnectionError.onNext(
                                    ConnectionStartFailReason.CONNECTION_IN_PROGRESS);
                        }
                        return Maybe.just(!isBusy);
                    })
                    .filter(ok -> ok)
                    .flatMap(ok -> doSystemCheck())
                    .flatMap(startFailReason -> {
                        // Both SYSTEM_IDLE and SYSTEM_BUSY count as passing; any other parsed
                        // reason is forwarded as the start failure.
                        final boolean ok = startFailReason == ConnectionStartFailReason.SYSTEM_IDLE
                            || startFailReason == ConnectionStartFailReason.SYSTEM_BUSY;
                        if (!ok) {
                            subjectVPNStartupConnectionError.onNext(startFailReason);
                        }
                        return Maybe.just(ok);
                    })
                    .filter(ok -> ok)
                    .flatMap(ok -> selectVPNDestinations(candidates, strategy))
                    .flatMap(list -> {
                        sortedTargetVPNs.set(list);
                        final boolean isEmpty = list.isEmpty();
                        // An empty selection re-checks connectivity to tell the two causes apart:
                        // no active network gives NO_NETWORK, otherwise ALL_SERVERS_UNREACHABLE.
                        if(isEmpty) {
                            if (!hasNetwork()) {
                                subjectVPNStartupConnectionError.onNext(ConnectionStartFailReason.NO_NETWORK);
                            } else {
                                subjectVPNStartupConnectionError.onNext(ConnectionStartFailReason.ALL_SERVERS_UNREACHABLE);
                            }
                        }
                        return Maybe.just(!isEmpty);
                    })
                    .filter(ok -> ok)
                    .flatMapCompletable(ok -> {
                        // Per-start monitors; they are disposed on CONNECTED, on a manual stop, on
                        // a fatal exit, or once a terminal failure has been reported.
                        final CompositeDisposable disposables = new CompositeDisposable();

        //new monitors and the first connection attempt
                        disposables.add(
                                getConnectionErrorObservable()
                                        .subscribe(
                                                reason -> Log.e(TAG, "connectToSelection(): " + reason.name()),
                                                error -> Log.e(TAG, Log.getStackTraceString(error))));
                        // On CONNECTED the remaining destinations are cleared and all per-start
                        // monitors are disposed, ending fallback. The status is still forwarded
                        // afterwards, so startup status subscribers receive CONNECTED too.
                        disposables.add(
                                getConnectionStatusObservable()
                                        .subscribe(
                                                status -> {
                                                    if(status == ConnectionStatus.CONNECTED) {
                                                        sortedTargetVPNs.get().clear();
                                                        disposables.dispose();
                                                    }
                                                    subjectVPNStartupConnectionStatus.onNext(status);
                                                },
                                                error -> Log.e(TAG, Log.getStackTraceString(error))));
                        // Drives fallback from process exits and reads only the VPN code of the
                        // pair.
                        disposables.add(
                                getInternalOpenVPNExecutionGroupExitObservable()
                                        .subscribe(
                                                codePair -> {

                                                    final OpenVPNStatusCode vpnCode = codePair.first;

                                                    switch(vpnCode) {
                                                        // A manual stop ends monitoring without reporting an
                                                        // error.
                                                        case EXIT_OPENVPN_MANUAL_STOP:
                                                            //manual disconnect - stop monitoring
                                                            disposables.dispose();
                                                            break;
                                                        // These system-level exits stop monitoring and are
                                                        // reported whatever destinations remain, because
                                                        // another server cannot help.
                                                        case EXIT_SYSTEM_CAN_NOT_BIND_SERVICE:
                                                            disposables.dispose();
                                                            subjectVPNStartupConnectionError.onNext(ConnectionStartFailReason.EXIT_SYSTEM_CAN_NOT_BIND_SERVICE);
                                                            return;
                                                        case EXIT_SYSTEM_TUN_DEVICE_DRIVER_NOT_PRESENT:
                                                            disposables.dispose();
                                                            subjectVPNStartupConnectionError.onNext(ConnectionStartFailReason.EXIT_SYSTEM_TUN_DEVICE_DRIVER_NOT_PRESENT);
                                                            return;
                                                        case EXIT_OPENVPN_CAN_NOT_OPEN_TUN_DEVICE:
                                                            disposables.dispose();
                                                            subjectVPNStartupConnectionError.onNext(ConnectionStartFailReason.EXIT_OPENVPN_CAN_NOT_OPEN_TUN_DEVICE);
                                                            return;
                                                        // Other codes: if the user stopped, monitoring ends
                                                        // quietly. If the network is gone or no destinations
                                                        // remain, the code is mapped to a final reason.
                                                        // Otherwise the next destination is tried. Example
                                                        // with three ranked results: the first start leaves
                                                        // 2; two exits while online leave 1 and then 0; a
                                                        // third TLS-failure exit then reports
                                                        // EXIT_TLS_HANDSHAKE_FAILED.
                                                        default:
                                                            if(mVpnStopped.get()) {
                                                                disposables.dispose();
                                                                return;
                                                            } else if(!hasNetwork() || sortedTargetVPNs.get().isEmpty()){
                                                                // Codes not listed here report nothing and leave the
                                                                // monitors subscribed, so a later exit is still
                                                                // handled.
                                                                switch(vpnCode) {
                                                                    case EXIT_OPENVPN_TLS_HANDSHAKE_FAILED:
                                                                        disposables.dispose();
                                                                        subjectVPNStartupConnectionError.onNext(ConnectionStartFailReason.EXIT_TLS_HANDSHAKE_FAILED);
                                                                        return;
                                                                    case EXIT_OPENVPN_NOT_AUTHORIZED:
                                                                        disposables.dispose();
                                                                        subjectVPNStartupConnectionError.onNext(ConnectionStartFailReason.AUTH_ERROR);
                                                                        return;
                                                                    case EXIT_OPENVPN_OK:
                                                                        disposables.dispose();
                                                                        subjectVPNStartupConnectionError.onNext(ConnectionStartFailReason.EXIT_OPENVPN_OK);
                                                                        return;
                                                                    case EXIT_SYSTEM_NO_NETWORK:
                                                                        disposables.dispose();
                                                                        subjectVPNStartupConnectionError.onNext(ConnectionStartFailReason.NO_NETWORK);
                                                                        return;
                                                                }
                                                            } else {
                                                                // The retry is subscribed on its own and not added
                                                                // to disposables; its failures are logged here and
                                                                // reported as UNKNOWN_ERROR inside tryConnection.
                                                                tryConnection(candidates, sortedTargetVPNs)
                                                                        .onErrorComplete(e -> {
                                                                            Log.e(TAG, Log.getStackTraceString(e));
                                                                            return true;
                                                                        })
                                                                        .subscribe();
                                                            }
                                                    }
                                                },
                                                error -> Log.e(TAG, Log.getStackTraceString(error))));

        //other monitors
                        profileMonitors.clear();
                        // The subjects never complete, so flatMapCompletable runs for each
                        // emission and these subscriptions live until the next start clears them.
                        profileMonitors.add(getServiceSystemProfileAccepted()
                                .flatMapCompletable(accepted -> {
                                    Log.d(TAG, "VPN permission granted");
                                    return Completable.complete();
                                })
                                .onErrorComplete(e -> {
                                    Log.e(TAG, Log.getStackTraceString(e));
                                    return true;
                                })
                                .subscribe());

                        profileMonitors.add(getServiceSystemProfileRejected()
                                .flatMapCompletable(rejected -> {
                                    Log.d(TAG, "VPN permission rejected");
                                    // A rejected VPN permission is the only profile event that is
                                    // reported as a startup failure.
                                    subjectVPNStartupConnectionError.onNext(ConnectionStartFailReason.SYSTEM_PROFILE_REJECTED);
                                    return Completable.complete();
                                })
                                .onErrorComplete(e -> {
                                    Log.e(TAG, Log.getStackTraceString(e));
                                    return true;
                                })
                                .subscribe());

                        profileMonitors.add(getServiceSystemProfileRevoked()
                                .flatMapCompletable(revoked -> {
                                    Log.d(TAG, "VPN permission revoked");
                                    return Completable.complete();
                                })
                                .onErrorComplete(e -> {
                                    Log.e(TAG, Log.getStackTraceString(e));
                                    return true;
                                })
                                .subscribe());

                        // First attempt; the caller's Completable finishes when this start request
                        // has been sent, not when the tunnel connects.
                        return tryConnection(candidates, sortedTargetVPNs);
                    });
    }

    @Override
    public final Completable stopOpenVPNConnection() {
        // When unbound this completes without calling the service and without setting the stop
        // flag.
        return getService()
                .flatMapCompletable(service -> {
                    // Set before the remote stop so that, when the resulting exit arrives, the
                    // exit monitor sees the flag and does not try the next server.
                    mVpnStopped.set(true);
                    service.stopOpenVPNConnection();
                    return Completable.complete();
                })
                .onErrorComplete(e -> {
                    Log.e(TAG, Log.getStackTraceString(e));
                    return true;
                });
    }

    /**
     * Supplied at construction; it ranks and probes candidates asynchronously through its
     * callback.
     */
    private final ServerCandidateSelector selector;

    /**
     * Adapts the selector's callback into a Maybe: a result list gives success and a selection
     * failure gives empty completion. The list is stored and then mutated by tryConnection.
     */
    private Maybe<List<? extends SelectionResult>> selectVPNDestinations(final VPNConfigurationCandidates candidates, final ConnectionStrategy strategy) {
        return Maybe.create(emitter -> selector.select(candidates.getServerCandidates(), strategy, new ServerCandidateSelectorCallback() {
            @Override
            public void onDestinationSelected(List<? extends SelectionResult> list) {
                emitter.onSuccess(list);
            }

            @Override
            public void onSelectionFailed() {
                emitter.onComplete();
            }
        }));
    }

    /**
     * Takes the first remaining result from the shared list, announces its candidate, builds a
     * configuration and sends a start request. Any exception, including remove(0) on an empty list
     * or a failed remote call, is logged and reported as UNKNOWN_ERROR. An empty configuration or
     * an unbound service completes without any report.
     */
    private Completable tryConnection(final VPNConfigurationCandidates candidates, AtomicReference<List<? extends SelectionResult>> sortedTargetVPNs) {
        // Carries the built configuration past the flatMap to getService, which replaces the
        // stream value with the service.
        AtomicReference<VPNConfiguration> currentConfiguration = new AtomicReference<>();

        return Single.create((SingleEmitter<SelectionResult> emitter) -> {
            // remove mutates the list shared with the monitors, so each call consumes exactly one
            // destination.
            final SelectionResult selected = sortedTargetVPNs.get().remove(0);
            subjectVPNStartupTryingServer.onNext(selected.getCandidate());
            emitter.onSuccess(selected);
        })
                .toMaybe()
                .flatMap(selected -> createConfiguration(candidates, selected))
                .flatMap(config -> {
                    currentConfiguration.set(config);
                    return getService();
                })
                .flatMapCompletable(service -> {
                    service.startOpenVPNConnection(currentConfiguration.get());
                    return Completable.complete();
                })
                .onErrorComplete(e -> {
                    Log.e(TAG, Log.getStackTraceString(e));
                    subjectVPNStartupConnectionError.onNext(ConnectionStartFailReason.UNKNOWN_ERROR);
                    return true;
                });
    }

    /**
     * Builds the configuration for one selected destination, completing empty when no candidate or
     * protocol fits. Failures inside Maybe.create, such as the cast below, surface as errors that
     * tryConnection reports as UNKNOWN_ERROR.
     */
    private Maybe<VPNConfiguration> createConfiguration(VPNConfigurationCandidates candidates, SelectionResult selected) {
        return Maybe.create(emitter -> {

            VPNServerCandidate serverCandidate = (VPNServerCandidate)selected.getCandidate();

            Destination destination = selected.getDestination();
            Protocol selectedProtocol = destination.getProtocol();
            IPv4 serverIP = destination.getHost();
            int serverPort = destination.getPort();

            // Looks up the candidate by destination IP; the loop does not break, so when several
            // candidates share an IP the last one wins over the candidate in the selection result.
            for (VPNServerCandidate candidate : candidates.getServerCandidates()) {
                if(serverIP.equals(candidate.getIP())) {
                    serverCandidate = candidate;
                }
            }

            // Reached only when the selection result had no candidate and no listed candidate
            // matched the IP.
            if(serverCandidate == null) {
                Log.e(TAG, Log.getStackTraceString(new Exception("vpn server candidate not found")));
                emitter.onComplete();
                return;
            }

            // Session, credentials, certificate files and the app list come from the candidates
            // object and are the same for every server tried.
            final String session = candidates.getSession();
            final String userName = candidates.getUsername();
            final String password = candidates.getPassword();
            final File serverCert = candidates.getServerCertificate();
            final File clientCert = candidates.getClientCertificate();
            final File clientKey = candidates.getClientPrivateKey();
            final boolean useBlacklist = candidates.useBlacklist();
            final ArrayList<String> appsList = candidates.getAppList();

            final VPNConfigurationBuilder builder = new VPNConfigurationBuilderImpl(app);

            // The protocol chosen by the selector decides which custom configuration string is
            // used, and the destination is rebuilt with that same protocol, IP and port.
            switch (selectedProtocol) {
                case TCP:
                    builder.setCustomConfigurationString(serverCandidate.getCustomTCPConfigurationString());
                    builder.setDestination(new Destination(Protocol.TCP, new Host(serverIP, serverPort)));
                    break;
                case UDP:
                    builder.setCustomConfigurationString(serverCandidate.getCustomUDPConfigurationString());
                    builder.setDestination(new Destination(Protocol.UDP, new Host(serverIP, serverPort)));
                    break;
                // Any protocol other than TCP or UDP ends with empty completion, so tryConnection
                // finishes without reporting an error.
                default:
                    Log.e(TAG, Log.getStackTraceString(new Exception("unknown protocol")));
                    emitter.onComplete();
                    return;
            }
            builder.setSessionName(session);
            builder.setVPNServer(serverIP, serverPort);
            builder.setAuthorization(userName, password);
            builder.setServerCertificatePath(serverCert);
            builder.setClientCertificatePaths(clientCert, clientKey);
            builder.setUseBlacklist(useBlacklist);
            builder.setAppList(appsList);

            emitter.onSuccess(builder.get());
        });
    }

    /**
     * Each stream is a PublishSubject: it keeps no last value, so a subscriber sees only events
     * emitted after it subscribes.
     */
    private final Subject<ConnectionStartFailReason> subjectVPNStartupConnectionError = PublishSubject.create();

    @Override
    public Observable<ConnectionStartFailReason> getStartupConnectionErrorObservable() {
        return subjectVPNStartupConnectionError;
    }

    /**
     * Fed only by the per-start status monitor, so it emits between a start and CONNECTED or the
     * disposal of that start's monitors.
     */
    private final Subject<ConnectionStatus> subjectVPNStartupConnectionStatus = PublishSubject.create();

    @Override
    public Observable<ConnectionStatus> getStartupConnectionStatusObservable() {
        return subjectVPNStartupConnectionStatus;
    }

    /**
     * Emits the candidate of each destination just before its configuration is built, once per
     * attempt.
     */
    private final Subject<ServerCandidate> subjectVPNStartupTryingServer = PublishSubject.create();

    @Override
    public Observable<ServerCandidate> getStartupTryingServerObservable() {
        return subjectVPNStartupTryingServer;
    }

    /**
     * Emits true each time the binding to the service drops.
     */
    private final Subject<Boolean> subjectVPNStartupOpenVPNServiceLost = PublishSubject.create();

    @Override
    public Observable<Boolean> getStartupOpenVPNServiceLost() {
        return subjectVPNStartupOpenVPNServiceLost;
    }

    /**
     * Connection errors straight from the service, independent of any startup sequence.
     */
    private final Subject<Reason> subjectVPNConnectionError = PublishSubject.create();

    @Override
    public Observable<Reason> getConnectionErrorObservable() {
        return subjectVPNConnectionError;
    }

    /**
     * Every parsed status from the service; the startup pipeline subscribes to it to detect
     * CONNECTED.
     */
    private final Subject<ConnectionStatus> subjectVPNConnectionStatus = PublishSubject.create();

    @Override
    public Observable<ConnectionStatus> getConnectionStatusObservable() {
        return subjectVPNConnectionStatus;
    }

    private final Subject<Pair<Long, Long>> subjectVPNByteCount = PublishSubject.create();

    @Override
    public Subject<Pair<Long, Long>> getVPNByteCountObservable() {
        return subjectVPNByteCount;
    }

    private final Subject<Boolean> subjectVPNProfileAccepted = PublishSubject.create();

    @Override
    public Subject<Boolean> getServiceSystemProfileAccepted() {
        return subjectVPNProfileAccepted;
    }

    private final Subject<Boolean> subjectVPNProfileRejected = PublishSubject.create();

    @Override
    public Subject<Boolean> getServiceSystemProfileRejected() {
        return subjectVPNProfileRejected;
    }

    private final Subject<Boolean> subjectVPNProfileRevoked = PublishSubject.create();

    @Override
    public Subject<Boolean> getServiceSystemProfileRevoked() {
        return subjectVPNProfileRevoked;
    }

    /**
     * Internal exit codes from the service; only the fallback monitor in startOpenVPNConnection
     * consumes it.
     */
    private final Subject<Pair<OpenVPNStatusCode, OpenVPNStatusCode>> subjectInternalOpenVPNExecutionGroupExit = PublishSubject.create();

    private Observable<Pair<OpenVPNStatusCode, OpenVPNStatusCode>> getInternalOpenVPNExecutionGroupExitObservable() {
        return subjectInternalOpenVPNExecutionGroupExit;
    }

    @Override
    public final void onOpenVPNServiceSystemProfileAccepted() {
        Log.i(OpenVPNClientImpl.class.getSimpleName(), "OpenVPNService system profile was accepted");
        getService().flatMap(service -> {
                    service.onOpenVPNServiceSystemProfileAccepted();
                    return Maybe.empty();
                })
                .onErrorComplete(e -> {
                    Log.e(TAG, Log.getStackTraceString(e));
                    return true;
                }).subscribe();
        subjectVPNProfileAccepted.onNext(true);
    }

    @Override
    public final void onOpenVPNServiceSystemProfileRejected() {
        Log.i(OpenVPNClientImpl.class.getSimpleName(), "OpenVPNService system profile was rejected");
        getService().flatMap(service -> {
                    service.onOpenVPNServiceSystemProfileRejected();
                    return Maybe.empty();
                })
                .onErrorComplete(e -> {
                    Log.e(TAG, Log.getStackTraceString(e));
                    return true;
                }).subscribe();
        subjectVPNProfileRejected.onNext(true);
    }

    /**
     * One instance serves both as the bind callback and as the delayed rebind task.
     */
    private final MyServiceConnection serviceConnection = new MyServiceConnection();

    private class MyServiceConnection implements ServiceConnection, Runnable {

        /**
         * Posts the rebind check to the main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (serviceConnectionCastFailed.get()) {
                Log.w(TAG, "the vpn service is currently not supported on this android platform -> needs rewrite");
                return;
            }
            Log.i(TAG, "bound to IOpenVPNService");
            try {
                // The reference is stored before getService is subscribed, so getService finds it
                // and registers the stub, after which service callbacks start arriving.
                vpnService.set(IOpenVPNService.Stub.asInterface(service));
                OpenVPNClientImpl.this.getService()
                        .flatMap(openVPNService -> {
                            openVPNService.setVpnClient(mInternalClient);
                            return Maybe.empty();
                        })
                        .onErrorComplete(e -> {
                            Log.e(TAG, Log.getStackTraceString(e));
                            return true;
                        }).subscribe();
                serviceConnectionCastFailed.set(false);
            } catch (ClassCastException ex) {
                // Marks the binding as unusable; bindToService, run and later onServiceConnected
                // calls then return early.
                serviceConnectionCastFailed.set(true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(OpenVPNClientImpl.class.getSimpleName(), "unbound from OpenVPNService");
            vpnService.set(null);
            subjectVPNStartupOpenVPNServiceLost.onNext(true);
            bindToService();
            handler.postDelayed(this, 500);
        }

        @Override
        public void run() {
            if(serviceConnectionCastFailed.get()) {
                Log.w(TAG, "the vpn service is currently not supported on this android platform -> needs rewrite");
                return;
            }

            if(vpnService.get() == null) {
                bindToService();
            }
        }
    }

    protected final Application app;
    private final ConnectivityManager cm;

    /**
     * Starts the service, then binds with BIND_AUTO_CREATE; the result arrives later through
     * serviceConnection, so vpnService is still null when this returns.
     */
    private void bindToService() {
        if(serviceConnectionCastFailed.get()) {
            Log.w(TAG, "the vpn service is currently not supported on this android platform -> needs rewrite");
            return;
        }
        OpenVPNService.startOpenVPNService(app);
        Intent intent = new Intent(app, OpenVPNService.class);
        intent.setAction("de.quavera.openvpn.INTENT.START_VPNSERVICE");
        app.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Reads the reference when subscribed, not when called, so a Maybe built before binding
     * finishes still sees the service if it is subscribed later.
     */
    private Maybe<IOpenVPNService> getService() {
        return Maybe
                .create(emitter -> {
                    final IOpenVPNService service = vpnService.get();
                    if(service != null) {
                        emitter.onSuccess(service);
                    } else {
                        Log.e(TAG, Log.getStackTraceString(new Exception("openvpn service is not bound")));
                        emitter.onComplete();
                    }
                });
    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    private boolean hasNetwork() {
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A result that does not parse completes empty. Without onErrorComplete, an exception from the
     * remote call propagates as an error to the Completable that startOpenVPNConnection returns.
     */
    private Maybe<ConnectionStartFailReason> doSystemCheck() {
        return getService()
                .flatMap(service -> {
                    final ConnectionStartFailReason reason = EnumUtils.deserialize(ConnectionStartFailReason.class, service.doSystemCheck());
                    if(reason != null) {
                        return Maybe.just(reason);
                    } else {
                        Log.e(TAG, Log.getStackTraceString(new Exception("wrong format")));
                        return Maybe.empty();
                    }

                });
    }
}
