/*
 * Declares the contract a VPN protocol implementation fulfils. newSession builds a Session for one
 * target without starting it. The Session exposes one Observable<Boolean> per setup step (client
 * setup, certificates, server features, server candidates, candidate selection), plus start and
 * stop as Completables. It also carries timing, tracking and reset hooks. The interfaces hold no
 * logic, so the order in which callers run these steps is decided by the implementations and their
 * callers.
 */
package dravelio.vpnmanager.control.vpnmanager.protocol

import com.dravelio.netutils.model.IP
import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.servers.Server
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import dravelio.vpnmanager.control.vpnmanager.VpnConfiguration
import dravelio.vpnmanager.control.vpnservice.IVpnManagerClient
import dravelio.vpnmanager.model.ByteCountInfo
import dravelio.vpnmanager.model.VpnTarget
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.UUID

interface VpnProtocol {
    /**
     * AUTO carries an empty filter, while the other two carry their lowercase protocol name.
     */
    enum class ProtocolType(val filter: String) { AUTO(""), OPENVPN("openvpn"), WIREGUARD("wireguard") }

    /**
     * One connection attempt to one target, identified by its session id.
     */
    interface Session {
        val sessionId: UUID
        val sessionStartInMillis: Long
        val vpnTarget: VpnTarget
        /**
         * The only mutable property of Session, so fallback use can be switched after the session
         * is built.
         */
        var useFallbackTarget: Boolean

        /**
         * May differ from vpnTarget once the session falls back to another target.
         */
        val activeVpnTarget: VpnTarget?
        val observableByteCountInfo: Observable<ByteCountInfo>
        /**
         * These flags report which setup steps have already completed, so callers can skip steps
         * that are done.
         */
        val areCertificatesFetched: Boolean
        val areServerFeaturesPushed: Boolean
        val protocolType: ProtocolType
        val areServerCandidatesFetched: Boolean
        val hasServerCandidates: Boolean

        val activeConnectionCandidate: ConnectionCandidate?
        val wasLastCertificateInvalid: Boolean

        fun onDeltaByteCountInfo(info: IVpnManagerClient.DeltaByteCountInfo)
        fun nextVpnTarget()

        /**
         * Only updateTimeStartSetupSteps takes an explicit time; every other timing hook takes no
         * argument and leaves the choice of timestamp to the implementation.
         */
        fun resetTimeVariables()
        fun updateTimeStartSetupSteps(timeInMillis: Long)
        fun updateTimeStartFetchServers()
        fun updateTimeEndFetchServers()
        fun updateTimeStartTestServers()
        fun updateTimeEndTestServers()
        fun updateTimeStartConnecting()
        fun updateTimeEndConnecting()
        fun updateTimeStartConnection()
        fun updateTimeEndConnection()

        fun trackConnectionAttempt()
        fun trackConnectionAbortedOrTerminated(step: String, reason: String)
        fun trackConnectionEstablished()

        /**
         * The connectionInfo default is a fresh empty JsonObject on each call. Implementations
         * cannot redeclare an interface default, so it applies to every one of them.
         * notifyConnectionDropped has no such default and needs the object passed in.
         */
        fun trackConnectionFailed(errorCode: Long, step: String, reason: String, connectionInfo: JsonObject = JsonObject())
        fun notifyConnectionDropped(errorCode: Long, step: String, reason: String, connectionInfo: JsonObject)
        /**
         * subReason, connectionInfo and protocol may all be null; protocol is null when omitted.
         */
        fun apiTrackConnectionFail(
            serverId: Long,
            reason: String,
            subReason: String?,
            connectionInfo: JsonElement?,
            protocol: ProtocolType? = null
        )
        fun flushApiTrackEvents()
        fun addFlagLastCertificateInvalid()

        /**
         * Each setup step reports its outcome as an Observable of Boolean rather than throwing
         * through the return type.
         */
        fun setupClient(): Observable<Boolean>
        fun fetchCertificates(oauth: Map<String, String>): Observable<Boolean>
        fun pushServerFeatures(token: OAuthToken, oauth: Map<String, String>): Observable<Boolean>
        fun fetchServerCandidates(oauth: Map<String, String>, dipOAuth: Map<String, String>): Observable<Boolean>
        fun selectConnectionCandidates(): Observable<Boolean>
        fun nextConnectionCandidate()

        fun start(): Completable
        fun stop(): Completable

        /**
         * These reset methods clear the whole session, the fetched server candidates, or only the
         * selected candidates (resetSelectedCanidates), respectively.
         */
        fun resetSession()
        fun resetServerCandidates()
        fun resetSelectedCanidates()
    }

    /**
     * One server address and port a session can connect to.
     */
    interface ConnectionCandidate {
        val server: Server
        /**
         * UDP and TCP are separate flags, so nothing in the type forces exactly one of them to be
         * set.
         */
        val usesUdp: Boolean
        val usesTcp: Boolean
        /**
         * Either address family may be null, so a candidate can carry IPv4, IPv6 or both.
         */
        val ipv4: IPv4?
        val ipv6: IPv6?
        val port: Int
        val config: String?
        val protocolType: ProtocolType
        val dnsList: List<IP>
    }

    /**
     * Builds a session without starting it.
     */
    fun newSession(
        sessionId: UUID,
        timeStartSetupSteps: Long,
        clientDataRetriever: IVpnManager3.IClientDataRetriever,
        vpnTarget: VpnTarget,
        connectionSource: String,
        transportMode: Int,
        fakingTun: Boolean,
        vpnConnectionConfig: VpnConfiguration?
    ): Session
}
