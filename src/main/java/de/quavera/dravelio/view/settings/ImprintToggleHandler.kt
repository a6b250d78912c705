/*
 * Adapts a Boolean callback by passing the flag unchanged to model.onClickImprint.
 */
package de.quavera.dravelio.view.settings

internal class ImprintToggleHandler(private val model: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(toggle: Boolean) {
        model.onClickImprint(toggle)
    }
}
