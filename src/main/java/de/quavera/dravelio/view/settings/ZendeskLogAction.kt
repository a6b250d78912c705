/*
 * Passes the checked state to SettingsViewModelNew.onClickSendZendeskLog, casting the untyped
 * receiver on each call.
 */
package de.quavera.dravelio.view.settings

internal class ZendeskLogAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = (receiver as SettingsViewModelNew).onClickSendZendeskLog(checked)
}
