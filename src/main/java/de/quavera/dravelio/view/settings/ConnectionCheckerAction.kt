/*
 * Passes the checked state to SettingsViewModelNew.onClickConnectionChecker, casting the untyped
 * receiver on each call.
 */
package de.quavera.dravelio.view.settings

internal class ConnectionCheckerAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = (receiver as SettingsViewModelNew).onClickConnectionChecker(checked)
}
