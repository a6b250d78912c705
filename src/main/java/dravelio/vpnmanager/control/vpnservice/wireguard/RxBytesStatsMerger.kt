/*
 * Scan accumulator that emits a type-5 StatEvent into the subject whenever received bytes grow
 * between samples. It returns the sample to compare against next.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import dravelio.vpnmanager.control.vpnservice.wireguard.WireGuardVpnServiceSessionImpl.StatEvent
import dravelio.vpnmanager.model.WireGuardStatistics
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.Subject

internal class RxBytesStatsMerger(
    private val subject: Subject<StatEvent>
) : BiFunction<WireGuardStatistics, WireGuardStatistics, WireGuardStatistics> {
    override fun apply(
        lastStatistics: WireGuardStatistics,
        statistics: WireGuardStatistics
    ): WireGuardStatistics {
        // Error samples are skipped, so the next comparison still uses the last good byte count.
        if (statistics.error != null) {
            return lastStatistics
        }
        val deltaRxBytes = (statistics.rxBytes ?: 0L) - (lastStatistics.rxBytes ?: 0L)
        // A zero or negative delta, such as 5000 falling to 0, emits nothing.
        if (deltaRxBytes in 1..Long.MAX_VALUE) {
            subject.onNext(
                StatEvent(
                    statistics.tunnelConfig?.requestData?.serverId ?: 0,
                    5,
                    deltaRxBytes = deltaRxBytes
                )
            )
        }
        return statistics
    }
}
