/*
 * Passes the checked state to SettingsViewModelNew.onClickDedicatedIp, casting the untyped
 * receiver on each call.
 */
package de.quavera.dravelio.view.settings

internal class DedicatedIpAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = (receiver as SettingsViewModelNew).onClickDedicatedIp(checked)

}
