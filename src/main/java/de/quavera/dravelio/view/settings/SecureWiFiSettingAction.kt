/*
 * Passes the checked state to SettingsViewModelNew.onClickSecureWiFiSetting, casting the untyped
 * receiver on each call.
 */
package de.quavera.dravelio.view.settings

internal class SecureWiFiSettingAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = (receiver as SettingsViewModelNew).onClickSecureWiFiSetting(checked)
}
