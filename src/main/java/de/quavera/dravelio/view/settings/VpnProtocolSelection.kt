/*
 * Forwards each Boolean it receives to the view model's VPN protocol selection handler.
 */
package de.quavera.dravelio.view.settings

private class VpnProtocolSelection(
    private val receiver: SettingsViewModelNew
) : Function1<Boolean, Unit> {
    operator override fun invoke(value: Boolean) = receiver.onClickSelectVpnProtocol(value)
}
