/*
 * Adapts a Boolean callback by passing the flag unchanged to model.onClickSelectTransportMode.
 */
package de.quavera.dravelio.view.settings

internal class TransportModeHandler(private val model: SettingsViewModel): (Boolean) -> Unit {
    override fun invoke(toggle: Boolean) {
        model.onClickSelectTransportMode(toggle)
    }
}
