/*
 * Passes the checked state to SettingsViewModelNew.onClickToggleAnonymousUsageData, casting the
 * untyped receiver on each call.
 */
package de.quavera.dravelio.view.settings

internal class AnonymousUsageDataAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = (receiver as SettingsViewModelNew).onClickToggleAnonymousUsageData(checked)
}
