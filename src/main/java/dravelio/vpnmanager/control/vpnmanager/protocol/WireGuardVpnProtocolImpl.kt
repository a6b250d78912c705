/*
 * Builds WireGuard VPN sessions that turn a fetched server list into shuffled connection
 * candidates, choose up to ten of them, and start or stop the tunnel through the VPN client using
 * the active candidate's address, port, DNS servers and credentials. Each session keeps its
 * mutable state in atomic fields, so every field is read and written as a single value from any
 * thread. It reports each connection phase, with the timestamps it collected, to the client data
 * retriever. The expected order is: fetch server candidates, select connection candidates, advance
 * with nextConnectionCandidate, then start. The reset methods cascade from session to server
 * candidates to selected candidates.
 */
package dravelio.vpnmanager.control.vpnmanager.protocol

import android.app.Application
import android.os.SystemClock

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
import dravelio.vpnmanager.model.AddKeyRequestData
import dravelio.vpnmanager.model.ByteCountInfo
import dravelio.vpnmanager.model.VpnTarget

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import kotlin.math.min

import org.joda.time.Instant

class WireGuardVpnProtocolImpl(
        app: Application,
        private val api2Manager: IApi2Manager,
        private val vpnClient: IVpnManagerClient,
        private val trackingSession: IConnectionFailTracker.Session,
        private val logger: Logger
) : VpnProtocol {

    /**
     * Each call returns a fresh session with its own state, while the API manager, VPN client,
     * tracking session and logger given to this factory are shared by all sessions it creates.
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
    ): VpnProtocol.Session = WireGuardVpnProtocolImpl.VpnSessionImpl(
            sessionId,
            api2Manager,
            vpnClient,
            sessionStartInMillis,
            clientDataRetriever,
            target,
            connectionSource,
            transportMode,
            trackingSession,
            logger,
            vpnConfig
    )

    /**
     * Holds one connection attempt's state; it is created only by newSession.
     */
    private class VpnSessionImpl(
            override val sessionId: UUID,
            private val api2Manager: IApi2Manager,
            private val vpnClient: IVpnManagerClient,
            override val sessionStartInMillis: Long,
            private val clientDataRetriever: IVpnManager3.IClientDataRetriever,
            override val vpnTarget: VpnTarget,
            val connectionSource: String,
            transportMode: Int,
            private val trackingSession: IConnectionFailTracker.Session,
            private val logger: Logger,
            private val vpnConfig: VpnConfiguration?
    ) : VpnProtocol.Session {

        // The session id is converted to a string once here and passed to every tracking call
        // below.
        private val strSessionId: String = sessionId.toString()

        private val mUseFallbackTarget = AtomicBoolean(false)
        override var useFallbackTarget: Boolean
            get() = mUseFallbackTarget.get()
            set(value) {
                mUseFallbackTarget.set(value)
            }

        // Becomes true on the first trackConnectionEstablished call and decides whether a later
        // abort is reported as terminated or aborted.
        private val mWasConnected = AtomicBoolean(false)
        // Starts at the constructor target; nextVpnTarget advances it and resetSession restores
        // it.
        private val mActiveVpnTarget = AtomicReference<VpnTarget>(vpnTarget)
        override val activeVpnTarget: VpnTarget?
            get() = mActiveVpnTarget.get()

        private val mTimeServerFeatures = AtomicLong(0L)
        private val mTimeServerCandidatesFetched = AtomicLong(0L)
        // Caches the raw server list whose age and size decide areServerCandidatesFetched.
        private val serverList = AtomicReference<List<Server>?>()
        // Servers that yielded a usable address and WireGuard port, kept in shuffled order.
        private val listConnectionCandidates = AtomicReference<List<ConnectionCandidateImpl>?>()

        private val mTimeConnectionCandidatesSelected = AtomicLong(0L)
        // The subset chosen by selectConnectionCandidates; nextConnectionCandidate drains it one
        // element at a time.
        private val listSelectedConnectionCandidates = AtomicReference<ConcurrentLinkedQueue<ConnectionCandidateImpl>?>()
        private val mActiveConnectionCandidate = AtomicReference<VpnProtocol.ConnectionCandidate?>()
        private val mWasLastCertificateInvalid = AtomicBoolean()

        private val mByteCountDownload = AtomicLong(0L)
        private val mByteCountUpload = AtomicLong(0L)
        // Serialized so that onNext calls arriving from different threads are delivered one after
        // another.
        private val mSubjectByteCountInfo = PublishSubject.create<ByteCountInfo>().toSerialized()
        override val observableByteCountInfo: Observable<ByteCountInfo> = mSubjectByteCountInfo

        private val useAppBlacklist: Boolean
        private val appList: List<String>

        // Set once to true in init, because this protocol has no certificate step;
        // fetchCertificates also just emits true.
        override val areCertificatesFetched: Boolean
        override val areServerFeaturesPushed: Boolean
            get() = false
        override val protocolType: VpnProtocol.ProtocolType = VpnProtocol.ProtocolType.WIREGUARD

        // True only when a non-empty server list was stored less than five minutes ago, measured
        // on the elapsed-realtime clock.
        override val areServerCandidatesFetched: Boolean
            get() {
                val list = serverList.get()
                return !list.isNullOrEmpty() && checkTime(mTimeServerCandidatesFetched.get(), 5, TimeUnit.MINUTES)
            }

        // Same five-minute rule, applied to the selected queue and its own timestamp.
        val areConnectionCandidatesSelected: Boolean
            get() {
                val list = listSelectedConnectionCandidates.get()
                return !list.isNullOrEmpty() && checkTime(mTimeConnectionCandidatesSelected.get(), 5, TimeUnit.MINUTES)
            }

        override val hasServerCandidates: Boolean
            get() {
                return !serverList.get().isNullOrEmpty()
            }

        override val activeConnectionCandidate: VpnProtocol.ConnectionCandidate?
            get() = mActiveConnectionCandidate.get()
        override val wasLastCertificateInvalid: Boolean
            get() = mWasLastCertificateInvalid.get()

        // Unlike the other phase times, this starts from the session start rather than -1, so it
        // has a value before any update call.
        private var mTimeStartSetupSteps = AtomicLong(sessionStartInMillis) // init with first value!
        private var mTimeStartFetchServers = AtomicLong(-1L)
        private var mTimeEndFetchServers = AtomicLong(-1L)
        private var mTimeStartTestServers = AtomicLong(-1L)
        private var mTimeEndTestServers = AtomicLong(-1L)
        private var mTimeStartConnecting = AtomicLong(-1L)
        private var mTimeEndConnecting = AtomicLong(-1L)
        private var mTimeStartConnection = AtomicLong(-1L)
        private var mTimeEndConnection = AtomicLong(-1L)

        init {
            val appListConfig = clientDataRetriever.appListConfig
            useAppBlacklist = appListConfig.useAsBlackList
            appList = appListConfig.appList

            areCertificatesFetched = true
        }

        // Keeps running totals and publishes them, not the deltas. For example, totals of 1000
        // down and 200 up plus a delta of 500 and 0 publish 1500 and 200. A negative value in
        // either direction drops the whole update, so neither total changes.
        override fun onDeltaByteCountInfo(info: IVpnManagerClient.DeltaByteCountInfo) {
            if (info.deltaDownloadBytes < 0L || info.deltaUploadBytes < 0L) {
                logger.error.log(TAG, "error negative byte counts are invalid")
            } else {
                mSubjectByteCountInfo.onNext(ByteCountInfo(
                        mByteCountDownload.addAndGet(info.deltaDownloadBytes),
                        mByteCountUpload.addAndGet(info.deltaUploadBytes)))
            }
        }

        // Replaces the active target with whatever the helper derives from the current one; the
        // constructor target stays untouched for resetSession.
        override fun nextVpnTarget() = mActiveVpnTarget.set(ProtocolHelper.nextVpnTarget(mActiveVpnTarget.get()))

        // Sets the setup start to -1 as well, so after this call updateTimeStartSetupSteps must
        // run before tracking if that value is to be meaningful.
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

        override fun updateTimeStartSetupSteps(timeInMillis: Long) {
            mTimeStartSetupSteps.set(timeInMillis)
        }

        // Every phase mark uses elapsed realtime in milliseconds, which keeps counting during deep
        // sleep and is unaffected by wall-clock changes.
        override fun updateTimeStartFetchServers() {
            mTimeStartFetchServers.set(SystemClock.elapsedRealtime())
        }

        override fun updateTimeEndFetchServers() {
            mTimeEndFetchServers.set(SystemClock.elapsedRealtime())
        }

        override fun updateTimeStartTestServers() {
            mTimeStartTestServers.set(SystemClock.elapsedRealtime())
        }

        override fun updateTimeEndTestServers() {
            mTimeEndTestServers.set(SystemClock.elapsedRealtime())
        }

        override fun updateTimeStartConnecting() {
            mTimeStartConnecting.set(SystemClock.elapsedRealtime())
        }

        override fun updateTimeEndConnecting() {
            mTimeEndConnecting.set(SystemClock.elapsedRealtime())
        }

        override fun updateTimeStartConnection() {
            mTimeStartConnection.set(SystemClock.elapsedRealtime())
        }

        override fun updateTimeEndConnection() {
            mTimeEndConnection.set(SystemClock.elapsedRealtime())
        }

        // The transport label comes from the active candidate; this class's own candidates always
        // report UDP, and no candidate yields unknown.
        override fun trackConnectionAttempt() {
            val connectionCandidate = activeConnectionCandidate
            val transportMode = when {
                connectionCandidate?.usesTcp == true -> "TCP"
                connectionCandidate?.usesUdp == true -> "UDP"
                else -> "unknown"
            }
            logger.info.log(TAG, "Connection attempt via WireGuard, transportMode=$transportMode, connectionSource=$connectionSource")
            // Reports the constructor target, not the active one, unlike the other tracking calls.
            clientDataRetriever.trackConnectionAttempt(strSessionId, vpnTarget, connectionSource, protocolType, false)
        }

        // Choosing between the two reports depends on whether trackConnectionEstablished ran
        // earlier in this session.
        override fun trackConnectionAbortedOrTerminated(step: String, reason: String) {
            val target = activeVpnTarget ?: vpnTarget
            if (mWasConnected.get()) {
                clientDataRetriever.trackConnectionTerminated(strSessionId, step, reason,
                        sessionStartInMillis, mTimeStartConnection.get(), mTimeEndConnection.get(), target, connectionSource, protocolType, false)
            } else {
                clientDataRetriever.trackConnectionAborted(strSessionId, step, reason,
                        sessionStartInMillis, mTimeStartSetupSteps.get(), target, connectionSource)
            }
        }

        // Only the first call passes true as its last argument, because compareAndSet succeeds
        // once. That call also flips mWasConnected, so later aborts are reported as terminations.
        override fun trackConnectionEstablished() {
            clientDataRetriever.trackConnectionEstablished(strSessionId,
                    sessionStartInMillis,
                    mTimeStartSetupSteps.get(),
                    mTimeStartFetchServers.get(),
                    mTimeEndFetchServers.get(),
                    mTimeStartTestServers.get(),
                    mTimeEndTestServers.get(),
                    mTimeStartConnecting.get(),
                    mTimeEndConnecting.get(),
                    activeVpnTarget ?: vpnTarget,
                    connectionSource,
                    protocolType,
                    false,
                    mWasConnected.compareAndSet(false, true))
        }

        // Fail and drop reports carry the connection start and end times, which stay -1 unless the
        // matching update methods ran.
        override fun trackConnectionFailed(errorCode: Long, step: String, reason: String, connectionInfo: JsonObject) {
            val target = activeVpnTarget ?: vpnTarget
            clientDataRetriever.trackConnectionFailed(errorCode, strSessionId, step, reason, sessionStartInMillis,
                    mTimeStartConnection.get(), mTimeEndConnection.get(), target, connectionSource, protocolType, false, connectionInfo)
        }

        override fun notifyConnectionDropped(errorCode: Long, step: String, reason: String, connectionInfo: JsonObject) {
            val target = activeVpnTarget ?: vpnTarget
            clientDataRetriever.trackConnectionDropped(errorCode, strSessionId, step, reason, sessionStartInMillis,
                    mTimeStartConnection.get(), mTimeEndConnection.get(), target, connectionSource, protocolType, false, connectionInfo)
        }

        // Stamps the event with the current instant and hands it to the shared tracking session;
        // flushApiTrackEvents sends what has been queued there.
        override fun apiTrackConnectionFail(
                serverId: Long,
                reason: String,
                subReason: String?,
                connectionInfo: JsonElement?,
                protocol: VpnProtocol.ProtocolType?
        ) {
            val date = Instant.now()
            // When no protocol is given, the event is recorded as OPENVPN.
            val protocolType = protocol ?: VpnProtocol.ProtocolType.OPENVPN
            // A null connectionInfo, or one whose serialization throws, is sent as an empty JSON
            // object.
            val connInfoJson = try {
                connectionInfo?.toString() ?: "{}"
            } catch (e: Throwable) {
                "{}"
            }

            trackingSession.trackConnectionFail(serverId, reason, subReason, date, protocolType, connInfoJson)
        }

        override fun flushApiTrackEvents() = trackingSession.flush()

        override fun addFlagLastCertificateInvalid() = mWasLastCertificateInvalid.set(true)

        // Emits a single true only when the client's setup result equals 3; for any other result
        // the observable completes without emitting.
        override fun setupClient(): Observable<Boolean> {
            return vpnClient.setup()
                    .map { it == 3 }
                    .filter { it }
                    .toObservable()
        }

        override fun fetchCertificates(oauth: Map<String, String>): Observable<Boolean> {
            return Observable.just(true)
        }

        // Domain fronting is forced only when a configuration is present and asks for it.
        override fun pushServerFeatures(token: OAuthToken, oauth: Map<String, String>): Observable<Boolean> {
            return ProtocolHelper.pushServerFeatures(
                    api2Manager,
                    token,
                    oauth,
                    clientDataRetriever,
                    vpnConfig?.forceDomainFronting ?: false
            )
        }

        // The freshness check and the active target are passed as lambdas, so the helper reads
        // their current values when it needs them instead of values captured now. Fetched lists
        // come back through processServerCandidates.
        override fun fetchServerCandidates(oauth: Map<String, String>, dipOAuth: Map<String, String>): Observable<Boolean> {
            return ProtocolHelper.fetchServerCandidates(
                    api2Manager,
                    oauth,
                    dipOAuth,
                    { areServerCandidatesFetched },
                    { activeVpnTarget },
                    VpnProtocol.ProtocolType.WIREGUARD,
                    this::processServerCandidates,
                    clientDataRetriever::getDedicatedIPInfo,
                    vpnConfig?.forceDomainFronting ?: false
            )
        }

        // Deferred so the state is read at subscription time on the IO scheduler, not when the
        // observable is built.
        override fun selectConnectionCandidates(): Observable<Boolean> {
            return Observable.defer {
                val list = listConnectionCandidates.get() ?: listOf()
                when {
                    // A still-fresh selection is reused as it is.
                    areConnectionCandidatesSelected -> Observable.just(true)
                    // Emits false when processing produced no usable candidate, even if servers
                    // were fetched.
                    list.isEmpty() -> Observable.just(false) // not enough data
                    else -> {
                        // Shuffles again and keeps at most ten. For example, 25 candidates yield a
                        // queue of 10, and 4 candidates yield all 4.
                        val entries = list.shuffled()
                        listSelectedConnectionCandidates
                                .set(ConcurrentLinkedQueue(entries.subList(0, min(10, entries.size))))
                        Observable.just(true)
                    }
                }
            }.subscribeOn(Schedulers.io())
        }

        // Polling an empty or missing queue sets the active candidate to null, and start then does
        // nothing.
        override fun nextConnectionCandidate() {
            val candidate = listSelectedConnectionCandidates.get()?.poll()
            mActiveConnectionCandidate.set(candidate)
        }

        // The tunnel is started only when an OAuth token exists and the active candidate was built
        // by this class; otherwise the Completable simply completes.
        override fun start(): Completable {
            return Completable.defer {
                val token = clientDataRetriever.oAuthToken
                val candidate = activeConnectionCandidate
                if (token != null && candidate is ConnectionCandidateImpl) {
                    val dip = candidate.server.dipInfo

                    val contextName = clientDataRetriever.sessionName
                    val serverName = candidate.server.id
                    // Blank DNS names are sent as null rather than as empty strings.
                    val domainName = candidate.server.dnsName?.takeUnless { it.isBlank() }
                    val domainNameV6 = candidate.server.dnsNameV6?.takeUnless { it.isBlank() }
                    val ipv4 = candidate.ipv4
                    val ipv6 = candidate.ipv6
                    val port = candidate.port
                    val dnsServers = candidate.dnsList
                    // With a dedicated IP the credentials switch to a prefixed dedicated IP token,
                    // and the value is that IP's IPv4 text, else its IPv6 text, else empty.
                    // Without one, the OAuth token and secret are used.
                    val authName = if (dip == null) token.token else "dedicated_ip_${dip.token}"
                    val authValue = if (dip == null) token.tokenSecret else dip.ipv4?.toString() ?: dip.ipv6?.toString() ?: ""
                    val toggleAppList = useAppBlacklist
                    val appList = appList

                    vpnClient.startWireGuard(AddKeyRequestData(contextName, serverName, domainName, domainNameV6,
                            ipv4, ipv6, port, dnsServers, authName, authValue, toggleAppList, appList))
                } else {
                    Completable.complete()
                }
            }.subscribeOn(Schedulers.io())
        }

        // Stores the list and its fetch time before deriving candidates, so the server list counts
        // as fetched even if no candidate survives.
        private fun processServerCandidates(serverCandidateList: List<Server>): Observable<Boolean> {
            return Observable.defer {
                serverList.set(serverCandidateList) // Cache server list

                mTimeServerCandidatesFetched.set(SystemClock.elapsedRealtime())
                listConnectionCandidates.set(serverCandidateList.mapNotNull { server ->
                    val ipStr = server.ip
                    if (ipStr != null) {
                        // The same IP string is parsed both ways; any throwable from parsing
                        // becomes null, and the server is kept if either form parses.
                        val ipv4 = try {
                            IPv4.from(ipStr)
                        } catch (t: Throwable) {
                            null
                        }
                        val ipv6 = try {
                            IPv6.from(ipStr)
                        } catch (t: Throwable) {
                            null
                        }
                        if (ipv4 != null || ipv6 != null) {
                            var port: Int? = null
                            var dnsList: List<IP>? = null
                            // the first WireGuard configuration with a valid port wins
                            for (config in server.configurationList ?: emptyList()) {
                                // The type match ignores case. A WireGuard entry with a missing
                                // port reads as 0 and is skipped, as is any port outside 1 to
                                // 65535.
                                if (config.type?.lowercase(Locale.ENGLISH) == "wireguard") {
                                    val cfgPort = config.port ?: 0
                                    if (cfgPort in 1..65535) {
                                        port = cfgPort
                                        // Up to three DNS entries; nulls are dropped first, then
                                        // each is tried as IPv4, then IPv6, and entries that parse
                                        // as neither are dropped.
                                        dnsList = listOfNotNull(config.dns1, config.dns2, config.dns3)
                                                .mapNotNull { dns ->
                                                    // check if it's an IPv4 or an IPv6 in the correct format
                                                    val ip = try {
                                                        IPv4.from(dns)
                                                    } catch (t: Throwable) {
                                                        null
                                                    } ?: try {
                                                        IPv6.from(dns)
                                                    } catch (t: Throwable) {
                                                        null
                                                    }

                                                    // Widens the address to the common IP type so both
                                                    // kinds fit in one list.
                                                    ip as IP?
                                                }
                                        break
                                    }
                                }
                            }
                            // A server without any WireGuard entry with a valid port produces no
                            // candidate.
                            if (port != null) {
                                ConnectionCandidateImpl(server, ipv4, ipv6, port!!, dnsList ?: listOf())
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }.shuffled())

                Observable.just(true)
            }
        }

        // Stopping is delegated entirely to the VPN client and does not clear any candidate state.
        override fun stop(): Completable = vpnClient.stopWireGuard()

        // Restores the constructor target and then clears everything that depends on fetched
        // servers.
        override fun resetSession() {
            mActiveVpnTarget.set(vpnTarget)
            mTimeServerFeatures.set(0L)

            resetServerCandidates()
        }

        // Zeroing the fetch time and clearing the lists makes areServerCandidatesFetched false, so
        // the next fetch cannot reuse the old data.
        override fun resetServerCandidates() {
            mTimeServerCandidatesFetched.set(0L)
            serverList.set(null)
            listConnectionCandidates.set(null)

            resetSelectedCanidates()
        }

        // Clears the active candidate too, so start completes without connecting until a new
        // selection is made and advanced.
        override fun resetSelectedCanidates() {
            mTimeConnectionCandidatesSelected.set(0L)
            listSelectedConnectionCandidates.set(null)
            mActiveConnectionCandidate.set(null)
        }

        // Elapsed milliseconds must be strictly below the limit. For example, a mark at 1,000,000
        // checked at 1,200,000 gives 200,000, which is under 300,000 for five minutes, so the
        // result is true. A mark of 0 measures from device boot.
        private fun checkTime(previousTimeMillis: Long, amount: Long, timeUnit: TimeUnit): Boolean {
            return (SystemClock.elapsedRealtime() - previousTimeMillis) < timeUnit.toMillis(amount)
        }
    }

    /**
     * An immutable candidate pairing a server with its parsed address, WireGuard port and DNS
     * list; start only accepts candidates of this type.
     */
    private class ConnectionCandidateImpl(
            override val server: Server,
            override val ipv4: IPv4?,
            override val ipv6: IPv6?,
            override val port: Int,
            override val dnsList: List<IP>
    ) : VpnProtocol.ConnectionCandidate {
        override val config: String? = null
        override val protocolType: VpnProtocol.ProtocolType = VpnProtocol.ProtocolType.WIREGUARD
        /**
         * Fixed to UDP, which is what the connection attempt log reports for these candidates.
         */
        override val usesUdp: Boolean = true
        override val usesTcp: Boolean = false

        private val ipsSanitized = AtomicReference<List<IP>?>()
    }

    companion object {
        /**
         * Log tag shared by all sessions, taken from the outer class name.
         */
        private val TAG = WireGuardVpnProtocolImpl::class.java.simpleName
    }
}
