/*
 * Runs once per tick. It reads the active tunnel and the owner's shared atomic timestamps. When
 * the tunnel is up and some network or handshake timer is set, it classifies the state into at
 * most one of three outcomes, each emitted on subjectEvents. The tick value is ignored and 0 is
 * returned on every path. The third outcome writes Long.MAX_VALUE into lastTimeRegisterPublicKey,
 * which blocks the second and third outcomes until another value is written there.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import android.os.SystemClock
import android.util.Log

import com.dravelio.netutils.utils.NetworkUtils
import com.wireguard.android.backend.Tunnel

import dravelio.vpnmanager.model.WireGuardConfig

import io.reactivex.Maybe
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/** Periodic tick mapper that detects failed connection starts and stale tunnels (no recent handshake / received data) and reports them as events */
internal class TunnelHealthCheck(
    private val owner: WireGuardVpnServiceSessionImpl
) : Function<Long, Long> {
    override fun apply(it: Long): Long {
        val time = SystemClock.elapsedRealtime()
        val tunnel = owner.activeTunnel.get()
        // A missing tunnel, or any state other than UP, skips all checks.
        if (tunnel == null) return 0L
        if (tunnel.state != Tunnel.State.UP) return 0L

        // Configuration of the active tunnel, passed along with the timeout event
        val config = tunnel.config
        val wasConnected = owner.wasConnected.get()
        // Clamping makes negative stamps count as unset (0), while Long.MAX_VALUE passes through
        // unchanged.
        val lastTimeNoActiveNetwork = 0L.coerceAtLeast(owner.lastTimeNoActiveNetwork.get())
        val timeHandshakePending = 0L.coerceAtLeast(owner.timeHandshakePending.get())
        val lastTimeHandshake = 0L.coerceAtLeast(owner.lastTimeHandshake.get())
        val lastTimeReceived = 0L.coerceAtLeast(owner.lastTimeReceived.get())
        val lastTimeRegisterPublicKey = 0L.coerceAtLeast(owner.lastTimeRegisterPublicKey.get())

        // lastTimeRegisterPublicKey alone never opens the checks; at least one of the four other
        // timers must be set.
        if (!owner.stoppingConnection.get() && listOf(lastTimeNoActiveNetwork, timeHandshakePending, lastTimeHandshake, lastTimeReceived).any { it > 0L }) {
            val hasNetwork = NetworkUtils.hasNetwork(owner.context)
            if (!hasNetwork) owner.lastTimeNoActiveNetwork.set(time)

            val lastHandshakeOrReceivedTimeOrZero =
                listOf(timeHandshakePending, lastTimeHandshake, lastTimeReceived)
                    .maxOrNull() ?: 0L
            // The check needs a set stamp and at least 60 s since the newest one. For example, a
            // newest stamp of 12000 at time 72000 leaves a 60000 ms gap, which already counts.
            val handshakeTimeout = lastHandshakeOrReceivedTimeOrZero > 0 &&
                    (time - lastHandshakeOrReceivedTimeOrZero) >= TimeUnit.SECONDS.toMillis(60L)
            // An unset stamp of 0 times out once uptime passes 30 s. At Long.MAX_VALUE the
            // difference is negative, so it never times out.
            val registerTimeout = (time - lastTimeRegisterPublicKey) >= TimeUnit.SECONDS.toMillis(30L)

            if (!hasNetwork && !wasConnected) {
                Log.i(WireGuardVpnServiceSessionImpl.TAG, "connection start failed -> no network")
                owner.subjectEvents.onNext(WireGuardVpnServiceSessionImpl.Event(5, null))
            } else if (
                hasNetwork && !wasConnected &&
                lastTimeRegisterPublicKey != Long.MAX_VALUE &&
                lastTimeRegisterPublicKey > 0L &&
                timeHandshakePending > 0L &&
                (time - timeHandshakePending) >= TimeUnit.SECONDS.toMillis(10L)
            ) {
                // Reached when there is network, no prior connection, a set and unmarked
                // registration stamp, and a handshake pending for at least 10 s. For example, a
                // handshake pending since 20000 qualifies at time 30000.
                Log.i(WireGuardVpnServiceSessionImpl.TAG, "connection start failed -> server not responding")
                owner.subjectEvents.onNext(WireGuardVpnServiceSessionImpl.Event(6, null))
            } else if (
                hasNetwork && wasConnected && lastTimeRegisterPublicKey != Long.MAX_VALUE &&
                (lastTimeRegisterPublicKey == 0L || (handshakeTimeout && registerTimeout))
            ) {
                // After a prior connection, a registration stamp of 0 alone suffices; otherwise
                // both the 60 s and the 30 s timeouts must hold.
                Log.i(
                    WireGuardVpnServiceSessionImpl.TAG,
                    "connection timeout -> server not responding (time: ${owner.toTimeString(time - (listOf(timeHandshakePending, lastTimeHandshake, lastTimeReceived, lastTimeNoActiveNetwork).maxOrNull() ?: 0L))})"
                )
                // Setting the marker before emitting stops this branch and the previous one from
                // firing on later ticks.
                owner.lastTimeRegisterPublicKey.set(Long.MAX_VALUE)
                owner.composite.add(
                    Maybe.defer<WireGuardConfig> {
                        // config was captured at the start of this tick, so the event carries it
                        // even if activeTunnel changes first.
                        owner.subjectEvents.onNext(WireGuardVpnServiceSessionImpl.Event(2, config))
                        return@defer Maybe.empty()
                    }
                        .subscribeOn(Schedulers.io())
                        .subscribe({}, {})
                )
            }
        }
        return 0L
    }
}
