/*
 * VpnInfo callback that takes each value and does nothing with it.
 */
package de.quavera.dravelio.view.main

import dravelio.vpnmanager.model.VpnInfo

internal object IgnoreVpnInfo : (VpnInfo) -> Unit {
    override operator fun invoke(info: VpnInfo) {
    }
}
