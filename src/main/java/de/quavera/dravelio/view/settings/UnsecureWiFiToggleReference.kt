/*
 * Boolean callback whose invoke passes each value unchanged, through onUnsecureWiFiToggled, to the
 * view model's onClickUnsecureWiFiSetting.
 */
package de.quavera.dravelio.view.settings

class UnsecureWiFiToggleReference(
    private val model: SettingsViewModel
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        onUnsecureWiFiToggled(value)
    }

    fun onUnsecureWiFiToggled(enabled: Boolean) {
        model.onClickUnsecureWiFiSetting(enabled)
    }
}
