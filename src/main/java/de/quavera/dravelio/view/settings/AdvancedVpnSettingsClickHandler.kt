/*
 * Adapts a click on the advanced VPN settings item by passing its Boolean unchanged to
 * onClickAdvancedVpnSettings.
 */
package de.quavera.dravelio.view.settings

internal class AdvancedVpnSettingsClickHandler(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.onClickAdvancedVpnSettings(value)
    }
}
