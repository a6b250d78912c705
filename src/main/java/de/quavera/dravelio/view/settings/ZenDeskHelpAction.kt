/*
 * Passes the checked state to SettingsViewModelNew.onClickOpenZenDeskHelp, casting the untyped
 * receiver on each call.
 */
package de.quavera.dravelio.view.settings

internal class ZenDeskHelpAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = (receiver as SettingsViewModelNew).onClickOpenZenDeskHelp(checked)
}
