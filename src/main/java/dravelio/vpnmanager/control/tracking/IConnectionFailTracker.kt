/*
 * Declares a contract for recording per-server connection failures and warnings inside sessions
 * from newSession. Each record carries reason, optional sub-reason, time, protocol and free-form
 * data, and sessions expose flush.
 */
package dravelio.vpnmanager.control.tracking

import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol.ProtocolType
import org.joda.time.Instant

interface IConnectionFailTracker {

    interface Session {
        fun trackConnectionFail(
            serverId: Long,
            reason: String,
            subReason: String?,
            occurredAt: Instant,
            protocolType: ProtocolType,
            data: String
        )

        fun trackConnectionWarning(
            serverId: Long,
            reason: String,
            subReason: String?,
            occurredAt: Instant,
            protocolType: ProtocolType,
            data: String
        )

        fun flush()
    }

    fun newSession(): Session
}
