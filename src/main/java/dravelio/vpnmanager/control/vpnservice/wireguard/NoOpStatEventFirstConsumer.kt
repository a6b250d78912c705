/*
 * Drops every StatEvent unread, so a subscription with it just drives upstream operators.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import io.reactivex.functions.Consumer

internal object NoOpStatEventFirstConsumer : Consumer<WireGuardVpnServiceSessionImpl.StatEvent> {
    override fun accept(statEvent: WireGuardVpnServiceSessionImpl.StatEvent) = Unit
}
