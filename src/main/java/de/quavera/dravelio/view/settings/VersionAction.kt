/*
 * Wraps an untyped receiver as a (Boolean) -> Unit callback that casts it to SettingsViewModelNew
 * on each call.
 */
package de.quavera.dravelio.view.settings

/**
 * Forwards the Boolean to onClickVersion.
 */
internal class VersionAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = (receiver as SettingsViewModelNew).onClickVersion(checked)
}
