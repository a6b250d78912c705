/*
 * Turns a toggle of the anonymous usage data switch into a call that passes its Boolean unchanged
 * to onClickToggleAnonymousUsageData.
 */
package de.quavera.dravelio.view.settings

internal class AnonymousUsageDataToggleHandler(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.onClickToggleAnonymousUsageData(value)
    }
}
