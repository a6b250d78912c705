/*
 * Scan accumulator that compares each statistics sample with the last kept one and pushes a
 * StatEvent into the subject when the last handshake time changes. The value it returns is what
 * the next call compares against. An error sample therefore leaves the previous sample in place.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import dravelio.vpnmanager.control.vpnservice.wireguard.WireGuardVpnServiceSessionImpl.StatEvent
import dravelio.vpnmanager.model.WireGuardStatistics
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.Subject

internal class HandshakeStatsMerger(
    private val subject: Subject<StatEvent>
) : BiFunction<WireGuardStatistics, WireGuardStatistics, WireGuardStatistics> {
    override fun apply(
        lastStatistics: WireGuardStatistics,
        statistics: WireGuardStatistics
    ): WireGuardStatistics {
        // A sample with every field null passes through unchanged and emits nothing.
        if (listOfNotNull(
                statistics.tunnelConfig,
                statistics.lastHandShakeMillis,
                statistics.keepAlive,
                statistics.txBytes,
                statistics.rxBytes,
                statistics.error
            ).isEmpty()
        ) {
            return statistics
        }
        if (statistics.error != null) {
            return lastStatistics
        }
        val serverId = statistics.tunnelConfig?.requestData?.serverId ?: 0L
        // HandShakeMillis
        if (statistics.lastHandShakeMillis != lastStatistics.lastHandShakeMillis) {
            if (statistics.lastHandShakeMillis != 0L) {
                val deltaTime =
                    (statistics.lastHandShakeMillis ?: 0L) - (lastStatistics.lastHandShakeMillis ?: 0L)
                // Type 2 marks a first handshake after none (previous 0 or null), with
                // deltaTimeHandshake 0. Type 3 follows a later one: 1000 then 26000 gives 25000. A
                // negative delta emits nothing.
                if (deltaTime in 0..Long.MAX_VALUE) {
                    if ((lastStatistics.lastHandShakeMillis ?: 0L) == 0L) {
                        subject.onNext(StatEvent(serverId, 2, deltaRxBytes = deltaTime, deltaTimeHandshake = 0L))
                    } else {
                        subject.onNext(
                            StatEvent(
                                serverId,
                                3,
                                deltaRxBytes = deltaTime,
                                deltaTimeHandshake = deltaTime
                            )
                        )
                    }
                }
            } else {
                // Reached only when the new time is exactly 0; a null time takes the branch above.
                subject.onNext(StatEvent(serverId, 1, deltaTimeHandshake = 0L))
            }
        }
        return statistics
    }
}
