/*
 * Consumer for WireGuardStatistics values that discards each one without any action.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import dravelio.vpnmanager.model.WireGuardStatistics
import io.reactivex.functions.Consumer

internal object RxBytesStatsIgnorer : Consumer<WireGuardStatistics> {
    override fun accept(statistics: WireGuardStatistics) {

    }
}
