package de.quavera.dravelio.view.settings

/**
 * Binds onClickToggleWifiProtection on the receiver; a receiver of another type fails the cast on
 * invoke.
 */
internal class ToggleWifiProtectionAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickToggleWifiProtection(p1)
}
