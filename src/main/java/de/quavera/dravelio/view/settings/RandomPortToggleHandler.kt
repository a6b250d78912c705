/*
 * Adapts a Boolean callback by passing the flag unchanged to model.onClickToggleUseRandomPort.
 */
package de.quavera.dravelio.view.settings

internal class RandomPortToggleHandler(private val model: SettingsViewModel): (Boolean) -> Unit {
    override fun invoke(toggle: Boolean) {
        model.onClickToggleUseRandomPort(toggle)
    }
}
