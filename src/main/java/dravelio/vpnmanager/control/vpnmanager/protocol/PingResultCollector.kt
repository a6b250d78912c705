/*
 * Accumulates ping results, as an RxJava accumulator, into a list of the successful ones.
 * Successful pings are appended. Pings that are neither successful, timed out nor erroneous are
 * only logged. All others are reported as connection failures through the session, with UDP
 * diagnostics attached. The same list instance is mutated and returned on every step.
 */
package dravelio.vpnmanager.control.vpnmanager.protocol

import android.util.Log

import com.dravelio.logging.Throwables
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import dravelio.vpnmanager.ping.SimplePingManager.PingInstance

import io.reactivex.functions.BiFunction

internal class PingResultCollector(
        private val impl: OpenVpnProtocolImpl.VpnSessionImpl
) : BiFunction<MutableList<PingInstance>, PingInstance, MutableList<PingInstance>> {
    /**
     * Mutates and returns the incoming list, so the caller's seed list ends up holding every
     * successful ping in arrival order.
     */
    override fun apply(successfulPings: MutableList<PingInstance>, ping: PingInstance): MutableList<PingInstance> {
        when {
            ping.isSuccess -> successfulPings.add(ping)
            // Such a ping is neither kept nor reported.
            !ping.hasTimedout && !ping.hasError -> {
                Log.w(OpenVpnProtocolImpl.TAG, "warning - UDP://${ping.candidate.ipv4 ?: ping.candidate.ipv6}:${ping.candidate.port} - ping instance is neither successful/timedout/erroneous")
            }
            else -> {
                Log.i(OpenVpnProtocolImpl.TAG, "timeout - UDP://${ping.candidate.ipv4 ?: ping.candidate.ipv6}:${ping.candidate.port}")
                val serverId = ping.candidate.server.id
                val serverIdName = ping.subReason
                // Stack traces are added only when present, so a bare timeout sends just
                // transport, round-trip time and duration until failure.
                val trackParams = JsonObject().apply {
                    add("TransportProtocol", JsonPrimitive("UDP"))
                    val pingError = ping.pingError
                    val rcvError = ping.receiveError
                    add("PingRoundTripTime", JsonPrimitive(ping.roundTripTime))
                    add("DurationUntilFailure", JsonPrimitive(ping.durationUntilFailure))
                    pingError?.let { add("PingTransmitError", JsonPrimitive(Throwables.getStackTraceString(it))) }
                    rcvError?.let { add("PingReceiveError", JsonPrimitive(Throwables.getStackTraceString(it))) }
                }
                // Called once for each failed ping, passing subReason as the name argument.
                impl.apiTrackConnectionFail(serverId, "ConnectFailed", serverIdName, trackParams)
            }
        }
        return successfulPings
    }
}
