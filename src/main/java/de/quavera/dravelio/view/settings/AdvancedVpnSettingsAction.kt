/*
 * Adapts an untyped receiver into a (Boolean) -> Unit callback, cast to SettingsViewModelNew on
 * every call.
 */
package de.quavera.dravelio.view.settings

/**
 * Forwards the Boolean to onClickAdvancedVpnSettings.
 */
internal class AdvancedVpnSettingsAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = (receiver as SettingsViewModelNew).onClickAdvancedVpnSettings(checked)
}
