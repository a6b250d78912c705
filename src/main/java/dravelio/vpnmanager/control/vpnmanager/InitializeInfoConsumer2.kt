/*
 * Accepts each VpnInfo value and does nothing with it at all.
 */
package dravelio.vpnmanager.control.vpnmanager

import dravelio.vpnmanager.model.VpnInfo
import io.reactivex.functions.Consumer

object InitializeInfoConsumer2 : Consumer<VpnInfo> {
    override fun accept(t: VpnInfo) {
    }
}
