package de.quavera.dravelio.view.settings

/**
 * Forwards the Boolean to onClickSecureWiFiSetting; the receiver cast fails for any other type.
 */
internal class SecureWiFiSettingAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickSecureWiFiSetting(p1)
}
