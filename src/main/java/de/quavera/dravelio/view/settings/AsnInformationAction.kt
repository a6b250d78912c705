/*
 * Passes the checked state to SettingsViewModelNew.onClickShareAsnInformation, casting the untyped
 * receiver on each call.
 */
package de.quavera.dravelio.view.settings

internal class AsnInformationAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = (receiver as SettingsViewModelNew).onClickShareAsnInformation(checked)
}
