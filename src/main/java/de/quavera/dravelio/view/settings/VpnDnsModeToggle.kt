/*
 * Forwards each Boolean it receives to the view model's VPN DNS mode toggle handler.
 */
package de.quavera.dravelio.view.settings

private class VpnDnsModeToggle(
    private val receiver: SettingsViewModelNew
) : Function1<Boolean, Unit> {
    operator override fun invoke(value: Boolean) = receiver.onClickToggleVpnDnsMode(value)
}
