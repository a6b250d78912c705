/*
 * Derives a traffic sample from two statistics snapshots: it keeps the current totals and the
 * growth since the previous ones.
 */
package dravelio.vpnmanager.model

import kotlin.math.max

class PiaVPNTrafficDataPointEvent(
    current: PiaWireGuardStatistics,
    previous: PiaWireGuardStatistics
) {
    val totalRx: Long = current.totalRx
    val totalTx: Long = current.totalTx

    /**
     * Clamped at zero, so a counter that went backwards yields 0. For example, current 500 and
     * previous 800 gives 0, not -300.
     */
    val diffIn: Long = max(totalRx - previous.totalRx, 0)
    val diffOut: Long = max(totalTx - previous.totalTx, 0)
}
