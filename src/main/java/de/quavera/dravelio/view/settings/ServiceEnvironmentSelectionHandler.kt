/*
 * Adapts a Boolean callback by passing the flag unchanged to
 * model.onClickShowServiceEnvironmentSelection, which decides what the flag means.
 */
package de.quavera.dravelio.view.settings

internal class ServiceEnvironmentSelectionHandler(private val model: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(toggle: Boolean) {
        model.onClickShowServiceEnvironmentSelection(toggle)
    }
}
