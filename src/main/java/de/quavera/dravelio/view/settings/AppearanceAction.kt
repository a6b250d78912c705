/*
 * Wraps an untyped receiver as a (Boolean) -> Unit callback, so the receiver must be a
 * SettingsViewModelNew when invoked.
 */
package de.quavera.dravelio.view.settings

/**
 * Forwards the Boolean to onClickAppearance.
 */
internal class AppearanceAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = (receiver as SettingsViewModelNew).onClickAppearance(checked)
}
