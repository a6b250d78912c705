package dravelio.vpnmanager.control.vpnservice.wireguard

import dravelio.vpnmanager.model.WireGuardStatistics

import io.reactivex.functions.Consumer

/**
 * Subscriber that ignores every statistics value, for subscriptions kept only for their side
 * effects.
 */
internal object NoOpStatisticsConsumer : Consumer<WireGuardStatistics> {

    override fun accept(statistics: WireGuardStatistics) {}
}
