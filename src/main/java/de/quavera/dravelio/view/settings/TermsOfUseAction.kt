/*
 * Passes the checked state to SettingsViewModelNew.onClickTermsOfUse, casting the untyped receiver
 * on each call.
 */
package de.quavera.dravelio.view.settings

internal class TermsOfUseAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = (receiver as SettingsViewModelNew).onClickTermsOfUse(checked)

}
