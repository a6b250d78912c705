/*
 * Drops each WireGuardStatistics value, null included, so subscribing only keeps the upstream
 * pipeline running.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import dravelio.vpnmanager.model.WireGuardStatistics
import io.reactivex.functions.Consumer

internal object NoOpStatisticsConsumer : Consumer<WireGuardStatistics> {
    override fun accept(t: WireGuardStatistics?) = Unit
}
