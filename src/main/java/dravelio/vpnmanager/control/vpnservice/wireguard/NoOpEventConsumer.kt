/*
 * Discards each Event it is given, so subscribing runs only upstream side effects.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import io.reactivex.functions.Consumer

internal object NoOpEventConsumer : Consumer<WireGuardVpnServiceSessionImpl.Event> {
    override fun accept(t: WireGuardVpnServiceSessionImpl.Event) = Unit
}
