/*
 * Runs the OpenVPN side of the VPN manager: a small factory creates per-connection sessions, and
 * each session gathers certificates, server candidates and connection candidates before building
 * an OpenVPN client configuration. The session keeps its progress in atomic fields, and freshness
 * checks read those fields to decide which setup steps to repeat. The expected order is
 * fetchServerCandidates (which fills the per-transport candidate lists through
 * processServerCandidates), then selectConnectionCandidates, then nextConnectionCandidate to pick
 * one, then start. Tracking methods report attempts, establishment, failures and drops to
 * clientDataRetriever and trackingSession, using the recorded elapsed-realtime timestamps and the
 * mWasConnected flag to choose the event type.
 */
package dravelio.vpnmanager.control.vpnmanager.protocol

import android.app.Application
import android.os.SystemClock
import android.util.Log

import com.dravelio.logging.Logger
import com.dravelio.netutils.model.IP
import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import dravelio.cgapi2.control.IApi2Manager
import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.servers.Server
import dravelio.vpnmanager.control.tracking.IConnectionFailTracker
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import dravelio.vpnmanager.control.vpnmanager.VpnConfiguration
import dravelio.vpnmanager.control.vpnservice.IVpnManagerClient
import dravelio.vpnmanager.model.ByteCountInfo
import dravelio.vpnmanager.model.VpnTarget
import dravelio.vpnmanager.ping.SimplePingManager

import de.quavera.openvpn.clientV2.OpenVpnConfiguration

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import org.joda.time.Instant

/**
 * Creates sessions that carry its own constructor dependencies, so every session made by one
 * instance shares the same client, tracker and logger.
 */
class OpenVpnProtocolImpl(
    private val app: Application,
    private val api2Manager: IApi2Manager,
    private val vpnClient: IVpnManagerClient,
    private val trackingSession: IConnectionFailTracker.Session,
    private val logger: Logger
) : VpnProtocol {

    /**
     * Built once per protocol instance and handed to every session it creates, so ping state is
     * shared across sessions rather than rebuilt for each one.
     */
    private val simplePingManager = SimplePingManager(app)

    /**
     * Adds the shared dependencies to the per-call arguments and returns a new VpnSessionImpl; the
     * session keeps no link back to this factory.
     */
    override fun newSession(
        sessionId: UUID,
        sessionStartInMillis: Long,
        clientDataRetriever: IVpnManager3.IClientDataRetriever,
        target: VpnTarget,
        connectionSource: String,
        transportMode: Int,
        useFakeTunDevice: Boolean,
        vpnConfig: VpnConfiguration?
    ): VpnProtocol.Session = VpnSessionImpl(sessionId, app, api2Manager, vpnClient, simplePingManager,
        sessionStartInMillis, clientDataRetriever, target, connectionSource, transportMode, trackingSession,
        logger, useFakeTunDevice, vpnConfig)


    /**
     * Holds all mutable state for one connection session in atomic fields, because setup steps run
     * on Rx schedulers such as Schedulers.io() while tracking callbacks can arrive from other
     * threads.
     */
    internal class VpnSessionImpl(
        override val sessionId: UUID,
        private val app: Application,
        internal val api2Manager: IApi2Manager,
        private val vpnClient: IVpnManagerClient,
        internal val simplePingManager: SimplePingManager,
        override val sessionStartInMillis: Long,
        internal val clientDataRetriever: IVpnManager3.IClientDataRetriever,
        override val vpnTarget: VpnTarget,
        private val connectionSource: String,
        internal val transportMode: Int,
        private val trackingSession: IConnectionFailTracker.Session,
        private val logger: Logger,
        private val useFakeTunDevice: Boolean,
        internal val vpnConfig: VpnConfiguration?
    ) : VpnProtocol.Session {

        // Converted once so each tracking call reuses the same string form of the session id.
        private val strSessionId = sessionId.toString()

        internal val composite = CompositeDisposable()

        private val mUseFallbackTarget = AtomicBoolean(false)

        private val useAppBlacklist: Boolean
        private val appList: List<String>

        // Set only by the compareAndSet in trackConnectionEstablished; once true,
        // trackConnectionAbortedOrTerminated reports a termination instead of an abort.
        private val mWasConnected = AtomicBoolean(false)

        // Starts at the constructor target, is advanced by nextVpnTarget and is put back to
        // vpnTarget by resetSession.
        private val mActiveVpnTarget = AtomicReference<VpnTarget>(vpnTarget)

        // certs
        internal val mTimeCertificatesFetched = AtomicLong(0L)

        // servers
        private val mTimeServerFeatures = AtomicLong(0L)
        // Holds elapsedRealtime milliseconds from the last processServerCandidates run, and 0
        // after a reset; areServerCandidatesFetched compares it against a five-minute window.
        private val mTimeServerCandidatesFetched = AtomicLong(0L)
        // Holds only servers that survived processServerCandidates (one per IP, with a usable UDP
        // or TCP config); null means not fetched or reset.
        private val serverList = AtomicReference<List<Server>?>()
        // Holds one entry per (server, port) pair for UDP, shuffled across servers; filled
        // together with listConnectionCandidatesTcp and cleared together with it.
        internal val listConnectionCandidatesUdp = AtomicReference<List<ConnectionCandidateImpl>?>()
        internal val listConnectionCandidatesTcp = AtomicReference<List<ConnectionCandidateImpl>?>()
        private val mTimeConnectionCandidatesSelected = AtomicLong(0L)
        // Queue consumed by nextConnectionCandidate, which removes its head with poll, so each
        // selected candidate is handed out at most once.
        internal val listSelectedConnectionCandidates = AtomicReference<ConcurrentLinkedQueue<ConnectionCandidateImpl>?>()
        // Holds the candidate that start builds its configuration from; null means start completes
        // without launching OpenVPN.
        private val mActiveConnectionCandidate = AtomicReference<VpnProtocol.ConnectionCandidate?>()

        // connectivity tracking
        private val mWasLastCertificateInvalid = AtomicBoolean()
        // Running totals built from deltas; they are never reset here, so they cover the whole
        // life of the session.
        private val mByteCountDownload = AtomicLong(0L)
        private val mByteCountUpload = AtomicLong(0L)

        // toSerialized lets onDeltaByteCountInfo emit from several threads without overlapping
        // emissions; being a PublishSubject, it gives subscribers only totals emitted after they
        // subscribe.
        private val mSubjectByteCountInfo = PublishSubject.create<ByteCountInfo>().toSerialized()
        override val observableByteCountInfo: Observable<ByteCountInfo> = mSubjectByteCountInfo

        override val protocolType = VpnProtocol.ProtocolType.OPENVPN

        // Seeded from sessionStartInMillis, while the other phase timestamps start at -1, meaning
        // not yet recorded; the phase timestamps are filled from SystemClock.elapsedRealtime().
        private val mTimeStartSetupSteps: AtomicLong
        private val mTimeStartFetchServers = AtomicLong(-1)
        private val mTimeEndFetchServers = AtomicLong(-1)
        private val mTimeStartTestServers = AtomicLong(-1)
        private val mTimeEndTestServers = AtomicLong(-1)
        private val mTimeStartConnecting = AtomicLong(-1)
        private val mTimeEndConnecting = AtomicLong(-1)
        private val mTimeStartConnection = AtomicLong(-1)
        private val mTimeEndConnection = AtomicLong(-1)

        // Reads the app list configuration once, so later changes to it do not reach
        // configurations built by this session.
        init {
            mTimeStartSetupSteps = AtomicLong(sessionStartInMillis)

            val appListConfig = clientDataRetriever.appListConfig
            useAppBlacklist = appListConfig.useAsBlackList

            appList = appListConfig.appList
        }

        fun getConnectionSource(): String = connectionSource

        /* ----- connectivity ----- */


        /* ----- vpn target ----- */

        override var useFallbackTarget: Boolean
            get() = mUseFallbackTarget.get()
            set(useFallback) = mUseFallbackTarget.set(useFallback)


        override val activeVpnTarget: VpnTarget? get() = mActiveVpnTarget.get()

        override val wasLastCertificateInvalid: Boolean get() = mWasLastCertificateInvalid.get()

        /* ----- control flags ----- */

        override val areCertificatesFetched: Boolean get() {
            // Counts as fetched only if all three files are non-null and exist and the fetch time
            // is under five minutes old; any exception while reading the files gives false.
            return try {
                val caCert = clientDataRetriever.fileCaCertificate
                val clientCert = clientDataRetriever.fileClientCertificate
                val privateKey = clientDataRetriever.fileClientPrivateKey

                (listOf(caCert, clientCert, privateKey).all { it != null && it.exists() }
                        && checkTime(mTimeCertificatesFetched.get(), 5L, TimeUnit.MINUTES))
            } catch (ignore: Throwable) {
                false
            }
        }

        // Returns false on every call, so callers checking it always see server features as not
        // yet pushed.
        override val areServerFeaturesPushed: Boolean get() = false

        // Needs a non-empty list and a fetch under five minutes old; a null list (after a reset)
        // gives false whatever the timestamp holds.
        override val areServerCandidatesFetched: Boolean get() = serverList.get()?.let {
            it.isNotEmpty() && checkTime(mTimeServerCandidatesFetched.get(), 5L, TimeUnit.MINUTES)
        } ?: false

        // Uses the same five-minute rule as above, applied to the selected queue and its own
        // timestamp.
        val areConnectionCandidatesSelected: Boolean get() = listSelectedConnectionCandidates.get()?.let {
            it.isNotEmpty() && checkTime(mTimeConnectionCandidatesSelected.get(), 5, TimeUnit.MINUTES)
        } ?: false

        // Unlike areServerCandidatesFetched, ignores age and only asks whether a non-empty list is
        // held.
        override val hasServerCandidates: Boolean get() = serverList.get()?.isNotEmpty() ?: false

        // Exposes whatever nextConnectionCandidate last polled, or null.
        override val activeConnectionCandidate: VpnProtocol.ConnectionCandidate? get() = mActiveConnectionCandidate.get()

        /* ----- state changes ----- */

        override fun onDeltaByteCountInfo(info: IVpnManagerClient.DeltaByteCountInfo) {
            // Both deltas must be non-negative or the whole update is dropped; for example totals
            // 1000/200 plus deltas 50/10 emit ByteCountInfo(1050, 210).
            if (info.deltaDownloadBytes >= 0L && info.deltaUploadBytes >= 0L) {
                mSubjectByteCountInfo.onNext(ByteCountInfo(
                    mByteCountDownload.addAndGet(info.deltaDownloadBytes),
                    mByteCountUpload.addAndGet(info.deltaUploadBytes)
                ))
            } else {
                // On a rejected update the totals stay unchanged and nothing is emitted.
                Log.e(TAG, "error negative byte counts are invalid")
            }
        }

        // Reads the current target and stores whatever ProtocolHelper.nextVpnTarget derives from
        // it; the get and set are separate steps, not one atomic update.
        override fun nextVpnTarget() = mActiveVpnTarget.set(ProtocolHelper.nextVpnTarget(mActiveVpnTarget.get()))

        // Also clears the setup start to -1, so an abort tracked after this call reports -1 unless
        // updateTimeStartSetupSteps is called first.
        override fun resetTimeVariables() {
            mTimeStartSetupSteps.set(-1L)

            mTimeStartFetchServers.set(-1L)
            mTimeEndFetchServers.set(-1L)
            mTimeStartTestServers.set(-1L)
            mTimeEndTestServers.set(-1L)
            mTimeStartConnecting.set(-1L)
            mTimeEndConnecting.set(-1L)
            mTimeStartConnection.set(-1L)
            mTimeEndConnection.set(-1L)
        }

        // Takes a caller-supplied time, unlike the other update methods, which read
        // SystemClock.elapsedRealtime() themselves.
        override fun updateTimeStartSetupSteps(time: Long) = mTimeStartSetupSteps.set(time)

        override fun updateTimeStartFetchServers() = mTimeStartFetchServers.set(SystemClock.elapsedRealtime())

        override fun updateTimeEndFetchServers() = mTimeEndFetchServers.set(SystemClock.elapsedRealtime())

        override fun updateTimeStartTestServers() = mTimeStartTestServers.set(SystemClock.elapsedRealtime())

        override fun updateTimeEndTestServers() = mTimeEndTestServers.set(SystemClock.elapsedRealtime())

        override fun updateTimeStartConnecting() = mTimeStartConnecting.set(SystemClock.elapsedRealtime())

        override fun updateTimeEndConnecting() = mTimeEndConnecting.set(SystemClock.elapsedRealtime())

        override fun updateTimeStartConnection() = mTimeStartConnection.set(SystemClock.elapsedRealtime())

        override fun updateTimeEndConnection() = mTimeEndConnection.set(SystemClock.elapsedRealtime())

        /* ----- callbacks ----- */

        override fun trackConnectionAttempt() {
            // logging (transport mode 3 is TCP, 2 is UDP)
            val transportDescription = when (transportMode) {
                // For any transport mode other than 3 or 2, the label comes from the active
                // candidate's flags, and "unknown" is used when there is no candidate.
                3 -> "TCP"
                2 -> "UDP"
                else -> when (true) {
                    (activeConnectionCandidate?.usesTcp == true) -> "TCP"
                    (activeConnectionCandidate?.usesUdp == true) -> "UDP"
                    else -> "unknown"
                }
            }

            // The log text uses the same transport label that decides the tracking flag below.
            logger.info.log(TAG,
                "Connection attempt via OpenVPN, transportMode=$transportDescription, connectionSource=${getConnectionSource()}")

            // tracking
            clientDataRetriever.trackConnectionAttempt(strSessionId,
                vpnTarget,
                getConnectionSource(),
                PROTOCOL_TYPE,
                when (transportMode) {
                    // The boolean passed means TCP; when the mode is unknown and there is no
                    // active candidate it falls back to false (UDP).
                    3 -> true
                    2 -> false
                    else -> activeConnectionCandidate?.usesTcp ?: false
                }
            )
        }

        // Picks the event by mWasConnected: a terminated event with the connection start and end
        // times if a connection was established earlier, otherwise an aborted event with the setup
        // start time.
        override fun trackConnectionAbortedOrTerminated(step: String, reason: String) {
            // Falls back to the constructor target when no active target is set.
            val target = activeVpnTarget ?: vpnTarget

            if (mWasConnected.get()) {
                clientDataRetriever.trackConnectionTerminated(strSessionId,
                    step,
                    reason,
                    sessionStartInMillis,
                    mTimeStartConnection.get(),
                    mTimeEndConnection.get(),
                    target,
                    getConnectionSource(),
                    protocolType,
                    when (transportMode) {
                        3 -> true
                        2 -> false
                        else -> activeConnectionCandidate?.usesTcp ?: false
                    }
                )
            } else {
                clientDataRetriever.trackConnectionAborted(strSessionId, step, reason,
                    sessionStartInMillis,
                    mTimeStartSetupSteps.get(),
                    target,
                    getConnectionSource()
                )
            }
        }

        // Sends all phase timestamps, so values still at -1 are reported for phases that were
        // never recorded.
        override fun trackConnectionEstablished() {
            // tracking
            clientDataRetriever.trackConnectionEstablished(
                strSessionId,
                sessionStartInMillis,
                mTimeStartSetupSteps.get(),
                mTimeStartFetchServers.get(),
                mTimeEndFetchServers.get(),
                mTimeStartTestServers.get(),
                mTimeEndTestServers.get(),
                mTimeStartConnecting.get(),
                mTimeEndConnecting.get(),
                activeVpnTarget ?: vpnTarget,
                getConnectionSource(),
                protocolType,
                when (transportMode) {
                    3 -> true
                    2 -> false
                    else -> activeConnectionCandidate?.usesTcp ?: false
                },
                mWasConnected.compareAndSet(false, true)) // We use the mWasConnected flag here to make sure the just the first call is reported.
        }

        // Uses the connection start and end timestamps, not the setup phases, together with the
        // caller's error code and JSON details.
        override fun trackConnectionFailed(
            errorCode: Long,
            step: String,
            reason: String,
            connectionInfo: JsonObject
        ) {
            val target = activeVpnTarget ?: vpnTarget

            // tracking
            clientDataRetriever.trackConnectionFailed(
                errorCode,
                strSessionId,
                step,
                reason,
                sessionStartInMillis,
                mTimeStartConnection.get(),
                mTimeEndConnection.get(),
                target,
                getConnectionSource(),
                protocolType,
                when (transportMode) {
                    3 -> true
                    2 -> false
                    else -> activeConnectionCandidate?.usesTcp ?: false
                },
                connectionInfo
            )
        }

        // Same payload shape as trackConnectionFailed, but reported through
        // trackConnectionDropped.
        override fun notifyConnectionDropped(
            errorCode: Long,
            step: String,
            reason: String,
            connectionInfo: JsonObject
        ) {
            val target = activeVpnTarget ?: vpnTarget

            clientDataRetriever.trackConnectionDropped(
                errorCode,
                strSessionId,
                step,
                reason,
                sessionStartInMillis,
                mTimeStartConnection.get(),
                mTimeEndConnection.get(),
                target,
                getConnectionSource(),
                protocolType,
                when(transportMode) {
                    3 -> true
                    2 -> false
                    else -> activeConnectionCandidate?.usesTcp ?: false
                },
                connectionInfo
            )
        }

        // Defaults the protocol type to OPENVPN and stamps the event with the current instant; the
        // data becomes "{}" when connectionInfo is null or its toString throws.
        override fun apiTrackConnectionFail(
            serverId: Long,
            reason: String,
            subReason: String?,
            connectionInfo: JsonElement?,
            protocolType: VpnProtocol.ProtocolType?
        ) = trackingSession.trackConnectionFail(
                serverId = serverId,
                reason = reason,
                subReason = subReason,
                occurredAt = Instant.now(),
                protocolType = protocolType ?: VpnProtocol.ProtocolType.OPENVPN,
                data = try {
                    connectionInfo?.toString() ?: "{}"
                } catch (ignore: Throwable) {
                    "{}"
                })

        // Same shape as apiTrackConnectionFail but records a warning; start uses it to flag a
        // candidate whose server reports itself full.
        fun apiTrackConnectionWarning(
            serverId: Long,
            reason: String,
            subReason: String?,
            connectionInfo: JsonElement?,
            protocolType: VpnProtocol.ProtocolType?
        ) = trackingSession.trackConnectionWarning(
                serverId = serverId,
                reason = reason,
                subReason = subReason,
                occurredAt = Instant.now(),
                protocolType = protocolType ?: VpnProtocol.ProtocolType.OPENVPN,
                data = try {
                    connectionInfo?.toString() ?: "{}"
                } catch(ignore: Throwable) {
                    "{}"
                })

        // Hands buffered fail and warning events to the tracking session's flush.
        override fun flushApiTrackEvents() = trackingSession.flush()

        // Only ever set here, so once a certificate has been flagged invalid the flag stays true
        // for the rest of the session.
        override fun addFlagLastCertificateInvalid() = mWasLastCertificateInvalid.set(true)

        /* ----- openvpn ----- */

        override fun setupClient(): Observable<Boolean> = vpnClient.setup()
            .map(SetupClientIntToBoolean)
            .filter(SetupClientTruePredicate)
            .toObservable()

        // Deferred so FetchCertificatesCallable runs afresh for each subscription instead of once
        // at assembly time.
        override fun fetchCertificates(oauth: Map<String, String>): Observable<Boolean>
                = Observable.defer(FetchCertificatesCallable(this, oauth))

        // Domain fronting is forced only when a vpnConfig is present and asks for it; otherwise
        // false is passed.
        override fun pushServerFeatures(
            token: OAuthToken,
            oauth: Map<String, String>
        ): Observable<Boolean> = ProtocolHelper.pushServerFeatures(
            api2Manager,
            token,
            oauth,
            clientDataRetriever,
            vpnConfig?.forceDomainFronting ?: false)

        // Passes lambdas rather than values so the helper reads freshness and the active target at
        // the moment it needs them, and passes processServerCandidates so the fetched list is
        // stored back into this session.
        override fun fetchServerCandidates(
            oauth: Map<String, String>,
            dipOAuth: Map<String, String>
        ): Observable<Boolean> = ProtocolHelper.fetchServerCandidates(
            api2Manager = api2Manager,
            oauth = oauth,
            dipOAuth = dipOAuth,
            areServerCandidatesFetched = {
                areServerCandidatesFetched
            },
            activeVpnTarget = { activeVpnTarget },
            filterProtocol = PROTOCOL_TYPE,
            processServerCandidates = ::processServerCandidates,
            funGetDedicatedIPInfo = DedicatedIpInfoLookup(clientDataRetriever),
            forceDomainFronting = vpnConfig?.forceDomainFronting ?: false)

        // Candidate selection is always done by ping here.
        override fun selectConnectionCandidates(): Observable<Boolean> = selectConnectionCandidatesViaPing()

        // The callable is created per subscription and runs on the IO scheduler, keeping pinging
        // off the caller's thread.
        private fun selectConnectionCandidatesViaPing(): Observable<Boolean>
                = Observable.defer(ConnectionCandidatesViaPingCallable(this))
            .subscribeOn(Schedulers.io())

        // poll returns null when the queue is empty or not set, which clears the active candidate
        // so that a later start does nothing.
        override fun nextConnectionCandidate() {
            mActiveConnectionCandidate.set(listSelectedConnectionCandidates.get()?.poll())
        }

        // Deferred so the token and candidate are read at subscription time; with no OAuth token
        // or no active candidate it completes without starting OpenVPN.
        override fun start(): Completable = Completable.defer {
            clientDataRetriever.oAuthToken?.let { token ->
                activeConnectionCandidate?.also { candidate ->
                    if (candidate.server.isFull == true) {
                        // The value below is measured from the fetch start; if that timestamp is
                        // still -1 it comes out as now + 1.
                        val now = SystemClock.elapsedRealtime()

                        val connectionInfo = JsonObject().also {
                            it.addProperty("TimeSinceFetch", now - mTimeStartFetchServers.get())
                        }

                        apiTrackConnectionWarning(
                            candidate.server.id,
                            "WarningFullServer",
                            null,
                            connectionInfo,
                            PROTOCOL_TYPE)
                    }

                    // The builder is filled from the candidate, the client data retriever and the
                    // optional vpnConfig, then built once.
                    val config =  OpenVpnConfiguration.Builder(app).also { builder ->
                        // access
                        val dipInfo = candidate.server.dipInfo
                        // Without dedicated-IP info the OAuth token pair is the login; with it,
                        // the username is derived from the dedicated-IP token and the password is
                        // its IPv4, else its IPv6, else an empty string.
                        if (dipInfo == null) {
                            builder.username = token.token
                            builder.password = token.tokenSecret
                        } else {
                            builder.username = "dedicated_ip_${dipInfo.token}"
                            builder.password = dipInfo.ipv4?.toString() ?: dipInfo.ipv6?.toString() ?: ""
                        }

                        // config
                        builder.fileCaCertificate = clientDataRetriever.fileCaCertificate
                        // Certificate files are taken as they stand now; start does not check
                        // areCertificatesFetched itself.
                        builder.fileClientCertificate = clientDataRetriever.fileClientCertificate
                        builder.fileClientPrivateKey = clientDataRetriever.fileClientPrivateKey
                        builder.sessionName = clientDataRetriever.sessionName
                        builder.serverId = candidate.server.id
                        // A candidate made in processServerCandidates has exactly one of usesUdp
                        // and usesTcp true, and carries an IPv4 address with ipv6 null.
                        builder.usesUdp = candidate.usesUdp
                        builder.ipV4 = candidate.ipv4
                        builder.ipV6 = candidate.ipv6
                        builder.port = candidate.port
                        builder.config = candidate.config
                        // app blacklist
                        builder.useAppBlacklist = useAppBlacklist
                        builder.appList = appList
                        // tun device
                        builder.useFakeTunDevice = useFakeTunDevice
                        // mss fix
                        builder.mssFixMode = clientDataRetriever.mssFixMode
                        builder.mssFixValue = clientDataRetriever.mssFixValue
                        // fragment
                        builder.fragmentMode = clientDataRetriever.fragmentMode
                        builder.fragmentValue = clientDataRetriever.fragmentValue
                        // tun mtu
                        builder.tunMtuMode = vpnConfig?.tunMtuMode ?: clientDataRetriever.tunMtuMode
                        // Each tun MTU field falls back to the retriever separately, so a
                        // vpnConfig can override the mode, the value or both.
                        builder.tunMtuValue = vpnConfig?.tunMtuValue ?: clientDataRetriever.tunMtuValue
                        // link mtu
                        builder.linkMtuMode = clientDataRetriever.linkMtuMode
                        builder.linkMtuValue = clientDataRetriever.linkMtuValue
                        // test mtu
                        builder.testMtuMode = vpnConfig?.testMtuMode ?: clientDataRetriever.testMtuMode
                        // Test MTU follows the same per-field override rule as tun MTU, while MSS
                        // fix, fragment, link MTU and initial timeout always come from the
                        // retriever.
                        builder.testMtuValue = vpnConfig?.testMtuValue ?: clientDataRetriever.testMtuValue
                        // initial timeout
                        builder.initialTimeoutMode = clientDataRetriever.initialTimeoutMode
                        builder.initialTimeoutValue = clientDataRetriever.initialTimeoutValue
                    }.build()

                    // When build returns null the Completable finishes without starting a
                    // connection or signalling an error.
                    if (config != null)
                        return@defer vpnClient.startOpenVpn(config)
                    else
                        return@defer Completable.complete()

                }
            }

            // Reached when there is no token or no active candidate.
            return@defer Completable.complete()
        }
            .subscribeOn(Schedulers.io())

        // Stopping is delegated fully to the VPN client; no session state is reset here.
        override fun stop(): Completable = vpnClient.stopOpenVpn()

        /* ----- private openvpn ----- */

        private fun processServerCandidates(serverList: List<Server>): Observable<Boolean> = Observable.defer {
            // log stats about fullness first
            serverList.count { it.isFull ?: false }.also {
                // Logs only when at least one server is full; full servers are still kept as
                // candidates.
                if (it > 0)
                    logger.debug.log(TAG, "process server candidates - full: $it of ${serverList.size}")
            }

            // Collects servers that yield at least one UDP or TCP config; it becomes the session's
            // serverList.
            val shortList = mutableListOf<Server>()

            val udpCandidateList = mutableListOf<ConnectionCandidateImpl>()
            val tcpCandidateList = mutableListOf<ConnectionCandidateImpl>()

            // Keep one server per IP (the first one found) and shuffle the result.
            val ipList = serverList.map { it.ip }.toSet()
            val shortServerList = ipList.mapNotNull { ip -> serverList.find { it.ip == ip} }.shuffled()

            for (server in shortServerList) {
                // Servers with no IP are skipped; this also removes the null-IP entry kept by the
                // dedup above.
                val serverIpAsString = server.ip ?: continue

                // Only IPv4 parsing is tried, so any address that IPv4.from rejects drops the
                // whole server.
                val serverIp = try {
                    IPv4.from(serverIpAsString)
                } catch (ignore: Throwable) {
                    continue
                }

                // At most one config per transport is kept for each server, along with that
                // config's port list.
                var udpServerConfig: String? = null
                var udpServerConfigPorts: Iterable<Int> = emptyList()

                var tcpServerConfig: String? = null
                var tcpServerConfigPorts: Iterable<Int> = emptyList()

                (server.configurationList ?: emptyList()).forEach { config ->
                    val isUdp = "openvpn" == config.type?.lowercase(Locale.ENGLISH)
                    // Type matching ignores case and needs an exact match, so "openvpn" selects
                    // UDP and "openvpn_tcp" selects TCP.
                    val isTcp = "openvpn_tcp" == config.type?.lowercase(Locale.ENGLISH)

                    // Once both transports are filled, the remaining configurations are passed
                    // over.
                    if (udpServerConfig != null && tcpServerConfig != null) {
                        // bail, we got one udp and one tcp
                        return@forEach
                    }

                    if (!isUdp && !isTcp) {
                        // bail, this is not the configuration we are looking for.
                        return@forEach
                    }

                    // A missing or blank clientData skips this config without claiming its
                    // transport, so a later config of the same type can still fill it.
                    val clientData = config.clientData ?: return@forEach
                    if (clientData.isBlank()) return@forEach

                    // The first usable config of each transport wins, and later ones of the same
                    // type are ignored.
                    if (isUdp && udpServerConfig != null) {
                        // bail, already got one
                        return@forEach
                    }

                    if (isTcp && tcpServerConfig != null) {
                        // bail, already got one
                        return@forEach
                    }

                    // The set merges the single port with the range and removes duplicates; for
                    // example port 1194 with range [1194, 1195, 70000] gives {1194, 1195, 70000},
                    // the range filter drops 70000, and the two left are shuffled.
                    val ports = mutableSetOf<Int>().also {
                        // single port
                        config.port?.let { port ->
                            it.add(port.toInt())
                        }

                        // port range
                        config.portRange
                            .let {
                                if (it != null)
                                    it
                                else
                                    emptyList()
                            }
                            .also { portRange ->
                                it.addAll(portRange)
                            }

                    }.mapNotNull { port ->
                        if (port in 1..65535) {
                            return@mapNotNull port
                        } else {
                            return@mapNotNull null
                        }
                    }
                    .shuffled()

                    // A config with no valid port is not used, leaving its transport open for a
                    // later config.
                    if (ports.isEmpty()) return@forEach

                    if (isUdp) {
                        // config.clientData equals the clientData checked above, which is non-null
                        // and non-blank at this point.
                        udpServerConfig = config.clientData
                        udpServerConfigPorts = ports
                    } else if (isTcp) {
                        tcpServerConfig = config.clientData
                        tcpServerConfigPorts = ports
                    }
                }

                // A server enters shortList only if at least one transport got a config; each kept
                // port becomes one candidate.
                if (udpServerConfig != null || tcpServerConfig != null) {
                    shortList.add(server)

                    // The UDP config string is captured once per candidate, so every UDP candidate
                    // of this server shares it.
                    udpCandidateList.addAll(udpServerConfigPorts.map { port ->
                        ConnectionCandidateImpl(
                            server = server,
                            usesUdp = true,
                            usesTcp = false,
                            ipv4 = serverIp,
                            ipv6 = null,
                            port = port,
                            config = udpServerConfig
                        )
                    }.toList())

                    tcpCandidateList.addAll(tcpServerConfigPorts.map { port ->
                        ConnectionCandidateImpl(
                            server = server,
                            usesUdp = false,
                            usesTcp = true,
                            ipv4 = serverIp,
                            ipv6 = null,
                            port = port,
                            config = tcpServerConfig
                        )
                    }.toList())
                }
            }

            // The timestamp is set only after the lists are built, so the five-minute window
            // starts when processing ends.
            mTimeServerCandidatesFetched.set(SystemClock.elapsedRealtime())

            // this.serverList is the field; the plain serverList in this method is the parameter.
            this.serverList.set(shortList)
            // Shuffling again mixes ports of different servers, so the candidate order is not
            // grouped by server.
            listConnectionCandidatesUdp.set(udpCandidateList.shuffled())
            listConnectionCandidatesTcp.set(tcpCandidateList.shuffled())

            // Always emits true, even when no server gave a usable candidate; an empty result
            // shows only through hasServerCandidates.
            return@defer Observable.just(true)
        }

        /* ----- reset ----- */

        override fun resetSession() {
            // Returns to the original target and clears the server-feature time before clearing
            // everything that depends on the server list.
            mActiveVpnTarget.set(vpnTarget)
            mTimeServerFeatures.set(0L)
            resetServerCandidates()
        }

        override fun resetServerCandidates() {
            // Clears the server list and both transport lists together, then clears the selections
            // built from them so nothing stale is left.
            mTimeServerCandidatesFetched.set(0L)
            serverList.set(null)
            listConnectionCandidatesTcp.set(null)
            listConnectionCandidatesUdp.set(null)

            resetSelectedCanidates()
        }

        // Clearing the active candidate means start will complete without connecting until a new
        // candidate is polled.
        override fun resetSelectedCanidates() {
            mTimeConnectionCandidatesSelected.set(0L)
            listSelectedConnectionCandidates.set(null)
            mActiveConnectionCandidate.set(null)
        }

        /* ----- private ----- */
        private fun checkTime(time: Long, amount: Long, unit: TimeUnit): Boolean {
            // Compares elapsed-realtime milliseconds; for example fetched at 1,000,000 and checked
            // at 1,250,000 gives 250,000 < 300,000, so still fresh. A stored 0 counts as fresh
            // only within five minutes after boot.
            return ((SystemClock.elapsedRealtime() - time) < unit.toMillis(amount))
        }
    }

    /**
     * A plain value holder for one server, transport and port; the IPv4 address and config string
     * come from processServerCandidates.
     */
    internal class ConnectionCandidateImpl(
        override val server: Server,
        override val usesUdp: Boolean,
        override val usesTcp: Boolean,
        override val ipv4: IPv4?,
        override val ipv6: IPv6?,
        override val port: Int,
        override val config: String?
    ) : VpnProtocol.ConnectionCandidate {

        /**
         * DNS servers are never supplied by this candidate type.
         */
        override val dnsList: List<IP> = emptyList()








        /**
         * Every candidate created here reports OPENVPN, the same value used for filtering and
         * tracking.
         */
        override val protocolType: VpnProtocol.ProtocolType = PROTOCOL_TYPE


    }

    /**
     * Shared by the factory, its sessions and its candidates.
     */
    companion object {
        /**
         * Used as the filter when fetching servers and as the default protocol type in tracking
         * calls.
         */
        private val PROTOCOL_TYPE = VpnProtocol.ProtocolType.OPENVPN

        /**
         * Log tag shared by the nested classes.
         */
        internal val TAG = OpenVpnProtocolImpl::class.java.simpleName
    }

}
