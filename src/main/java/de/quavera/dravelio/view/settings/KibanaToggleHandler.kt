/*
 * Adapts a Boolean callback by passing the flag unchanged to model.onClickToggleKibana.
 */
package de.quavera.dravelio.view.settings

internal class KibanaToggleHandler(private val model: SettingsViewModel): (Boolean) -> Unit {
    override fun invoke(toggle: Boolean) {
        model.onClickToggleKibana(toggle)
    }
}
