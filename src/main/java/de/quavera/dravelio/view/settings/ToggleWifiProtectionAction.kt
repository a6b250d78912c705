/*
 * Passes the checked state to SettingsViewModelNew.onClickToggleWifiProtection, casting the
 * untyped receiver on each call.
 */
package de.quavera.dravelio.view.settings

internal class ToggleWifiProtectionAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = (receiver as SettingsViewModelNew).onClickToggleWifiProtection(checked)
}
