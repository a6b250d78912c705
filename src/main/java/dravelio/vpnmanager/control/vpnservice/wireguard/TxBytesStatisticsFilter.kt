/*
 * Accumulator over statistics samples that emits a type-4 StatEvent on the given subject whenever
 * the transmitted byte count grows, and otherwise keeps the latest good sample.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import dravelio.vpnmanager.control.vpnservice.wireguard.WireGuardVpnServiceSessionImpl.StatEvent
import dravelio.vpnmanager.model.WireGuardStatistics

import io.reactivex.functions.BiFunction
import io.reactivex.subjects.Subject

internal class TxBytesStatisticsFilter(
        private val subject: Subject<StatEvent>
) : BiFunction<WireGuardStatistics, WireGuardStatistics, WireGuardStatistics> {

    override fun apply(
            lastStatistics: WireGuardStatistics,
            statistics: WireGuardStatistics
    ): WireGuardStatistics {

        // Errored samples are dropped, so the last good sample stays the baseline for the next
        // difference.
        if (statistics.error != null) return lastStatistics

        // Missing counts are taken as 0; e.g. 1000 then 1500 gives an event with deltaTxBytes 500,
        // while a drop in the count gives no event but still becomes the new baseline.
        val totalTxDiff = (statistics.txBytes ?: 0) - (lastStatistics.txBytes ?: 0)

        if (totalTxDiff > 0) {
            subject.onNext(
                    StatEvent(
                            statistics.tunnelConfig?.requestData?.serverId ?: 0L,
                            4,
                            deltaTxBytes = totalTxDiff
                    )
            )
        }

        return statistics
    }
}
