/*
 * Discards each StatEvent, so subscribing only keeps the upstream chain running.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import io.reactivex.functions.Consumer

internal object NoOpStatEventSecondConsumer : Consumer<WireGuardVpnServiceSessionImpl.StatEvent> {
    override fun accept(statEvent: WireGuardVpnServiceSessionImpl.StatEvent) = Unit
}
