package dravelio.vpnmanager.control.vpnmanager.protocol

import android.util.Log

import com.dravelio.logging.Throwables
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import dravelio.vpnmanager.ping.SimplePingManager.PingInstance

import io.reactivex.functions.BiFunction

/**
 * Reduce step that accumulates only successful pings; other results are logged and never added.
 */
internal class PingResultCollector(
        private val impl: OpenVpnProtocolImpl.VpnSessionImpl
) : BiFunction<MutableList<PingInstance>, PingInstance, MutableList<PingInstance>> {
    override fun apply(list1: MutableList<PingInstance>, c: PingInstance): MutableList<PingInstance> {
        when {
            c.isSuccess -> list1.add(c)
            // Neither success, timeout nor error: only a warning, nothing is tracked.
            !c.hasTimedout && !c.hasError -> {
                Log.w(OpenVpnProtocolImpl.TAG, "warning - UDP://${c.candidate.ipv4 ?: c.candidate.ipv6}:${c.candidate.port} - ping instance is neither successful/timedout/erroneous")
            }
            else -> {
                // Timeout or error is reported as a connection failure with timings and any
                // transmit or receive stack traces.
                Log.i(OpenVpnProtocolImpl.TAG, "timeout - UDP://${c.candidate.ipv4 ?: c.candidate.ipv6}:${c.candidate.port}")
                val serverId = c.candidate.server.id
                val serverIdName = c.subReason
                val trackParams = JsonObject().apply {
                    add("TransportProtocol", JsonPrimitive("UDP"))
                    val pingError = c.pingError
                    val rcvError = c.receiveError
                    add("PingRoundTripTime", JsonPrimitive(c.roundTripTime))
                    add("DurationUntilFailure", JsonPrimitive(c.durationUntilFailure))
                    pingError?.let { add("PingTransmitError", JsonPrimitive(Throwables.getStackTraceString(it))) }
                    rcvError?.let { add("PingReceiveError", JsonPrimitive(Throwables.getStackTraceString(it))) }
                }
                impl.apiTrackConnectionFail(serverId, "ConnectFailed", serverIdName, trackParams)
            }
        }
        // Returns the same list it was given, mutated in place.
        return list1
    }
}
