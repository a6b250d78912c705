/*
 * Adapts a Boolean callback by passing the flag unchanged to model.onClickLimitedProtection.
 */
package de.quavera.dravelio.view.settings

internal class LimitedProtectionHandler(private val model: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(toggle: Boolean) {
        model.onClickLimitedProtection(toggle)
    }
}
