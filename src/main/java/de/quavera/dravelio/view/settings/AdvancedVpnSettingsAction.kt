package de.quavera.dravelio.view.settings

/**
 * Forwards the Boolean to onClickAdvancedVpnSettings.
 */
internal class AdvancedVpnSettingsAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickAdvancedVpnSettings(p1)
}
