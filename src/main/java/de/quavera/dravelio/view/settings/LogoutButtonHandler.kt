/*
 * Adapts a Boolean callback by passing the flag unchanged to model.onClickButtonLogout.
 */
package de.quavera.dravelio.view.settings

internal class LogoutButtonHandler(private val model: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(toggle: Boolean) {
        model.onClickButtonLogout(toggle)
    }
}
