package dravelio.vpnmanager.control.tracking

import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol.ProtocolType
import org.joda.time.Instant

interface IConnectionFailTracker {

    /**
     * A session groups connection failure and warning events until flush is called; each call to
     * newSession returns its own session.
     */
    interface Session {
        fun trackConnectionFail(
            attemptId: Long,
            domain: String?,
            responseIp: String?,
            connectionSince: Instant?,
            vpnProtocolType: ProtocolType,
            failMessage: String
        )

        fun trackConnectionWarning(
            attemptId: Long,
            domain: String?,
            responseIp: String?,
            connectionSince: Instant?,
            vpnProtocolType: ProtocolType,
            warnMessage: String
        )

        /**
         * Sends the events gathered by this session.
         */
        fun flush()
    }

    fun newSession(): Session
}
