/*
 * Predicate on VpnInfo that is true only when its status is the DISCONNECTED constant, compared by
 * identity.
 */
package de.quavera.dravelio.view.main

import dravelio.vpnmanager.model.ConnectionStatus
import dravelio.vpnmanager.model.VpnInfo

internal object IsDisconnected : (VpnInfo) -> Boolean {
    override operator fun invoke(vpnInfo: VpnInfo): Boolean {
        return vpnInfo.status === ConnectionStatus.DISCONNECTED
    }
}
