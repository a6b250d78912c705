package dravelio.vpnmanager.control.vpnmanager.protocol

import com.dravelio.netutils.model.IP
import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6
import com.google.gson.JsonObject
import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.cgapi2.model.servers.Server
import dravelio.vpnmanager.model.ByteCountInfo
import dravelio.vpnmanager.model.VpnTarget
import java.util.UUID
import one.connection.status.StatusInfo
import one.pf.a
import one.pf.l
import one.session.SessionConfig
import one.session.data.ClientDataRetriever

interface VpnProtocol {
    /**
     * The filter string is the protocol name used for server filtering; AUTO carries an empty
     * filter.
     */
    enum class ProtocolType(val filter: String) { AUTO(""), OPENVPN("openvpn"), WIREGUARD("wireguard") }
    /**
     * One connection attempt to one target, identified by its session id and carrying its own
     * lifecycle callbacks.
     */
    interface VpnSession {
        fun tag(): String?

        fun protocolType(): ProtocolType

        fun target(): VpnTarget
        fun sessionId(): UUID
        /**
         * May differ from target() once the session switches servers, and is null while nothing is
         * connected.
         */
        fun activeTarget(): VpnTarget?

        fun setStartTime(timeStartSetupSteps: Long)

        fun isActive(): Boolean
        fun isProcessing(): Boolean
        fun isStarted(): Boolean
        fun isRunning(): Boolean
        fun isEnabled(): Boolean
        fun isStopped(): Boolean

        fun setWaitingForNetwork(waitingForNetwork: Boolean)
        fun setUseFakeTun(useFakeTun: Boolean)
        fun setEnabled(enabled: Boolean)

        /**
         * Start and stop return an asynchronous completion rather than blocking the caller.
         */
        fun start(): a
        fun stop(): a
        fun cancelSetup()

        fun byteCounts(): l<ByteCountInfo>

        fun loginWithOAuth(oauth: Map<String, String>): l<Boolean>
        fun loginWithDedicatedIpOAuth(
            oauth: Map<String, String>,
            dipOAuth: Map<String, String?>
        ): l<Boolean>
        fun fetchDedicatedIp(
            uuid: UUID,
            dipToken: String,
            target: VpnTarget
        ): l<Pair<Boolean, DedicatedIPInfo>>

        /**
         * Null until a server has been chosen for the tunnel.
         */
        fun connectionInfo(): ConnectionInfo?

        fun uptime(): Long

        fun connectionDuration(): Long

        fun setSessionKey(sessionKey: String?)

        fun connectionStateFlow(): l<Boolean>
        fun reconnectFlow(): l<Boolean>
        fun clearConnectionState()
        fun isTunnelUp(): Boolean
        fun isReconnecting(): Boolean

        /**
         * The connection info defaults to an empty JSON object so callers without details can
         * still report.
         */
        fun submitConnectionFailed(
            serverId: Long,
            step: String,
            reason: String,
            connectionInfo: JsonObject = JsonObject()
        )

        fun hasPendingAction(): Boolean

        fun apiSubmitConnectionFail(
            serverId: Long,
            reason: String,
            subReason: String?,
            data: JsonObject?,
            argVpnProtocol: ProtocolType? = null
        )

        fun reportStepFailure(step: String, reason: String)
        fun reportStepSkipped(step: String, reason: String)
        fun reportConnectionFailure(serverId: Long, step: String, reason: String, connectionInfo: JsonObject)

        fun onPrepare()
        fun onSetupDone()
        fun onConnecting()
        fun onUpdate()
        fun onInfo(info: StatusInfo)
        fun onBreak()
        fun onEnd()
        fun onResume()
        fun onRetry()
        fun onSwitch()
        fun onPause()
        fun onError()
        fun onStart()
        fun onStopped()
        fun onCheck()
        fun onCleanup()
        fun onFinish()
        fun onRefresh()
        fun onDisconnecting()
        fun onDisconnected()
        fun onReset()
        fun onSuspend()
        fun onTimeout()
        fun onRestart()
    }

    interface ConnectionInfo {
        val server: Server
        val hostName: String?
        val protocolType: ProtocolType
        val isTcp: Boolean
        val port: Int
        /**
         * Holds every resolved address of the server; ipv4 and ipv6 pick single entries from
         * these.
         */
        val ips: MutableList<IP>
        val ipv4: IPv4?
        val hasIpv6: Boolean
        val ipv6: IPv6?
    }

    /**
     * Builds a session without starting it; onActiveVpnTargetChanged fires whenever activeTarget()
     * changes.
     */
    fun createSession(
        sessionNumber: Long,
        sessionId: UUID,
        sessionStartInMillis: Long,
        clientDataRetriever: ClientDataRetriever,
        target: VpnTarget,
        connectionSource: String,
        transportMode: Int,
        useFakeTunDevice: Boolean,
        config: SessionConfig?,
        onActiveVpnTargetChanged: () -> Unit
    ): VpnSession
}
