/*
 * Ignores each StatEvent it receives, so subscribing merely executes the upstream operators.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import io.reactivex.functions.Consumer

internal object NoOpStatEventThirdConsumer : Consumer<WireGuardVpnServiceSessionImpl.StatEvent> {
    override fun accept(statEvent: WireGuardVpnServiceSessionImpl.StatEvent) = Unit
}
