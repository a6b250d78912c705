/*
 * Passes the checked state to SettingsViewModelNew.onClickAppSplitTunnel, casting the untyped
 * receiver on each call.
 */
package de.quavera.dravelio.view.settings

internal class AppSplitTunnelAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = (receiver as SettingsViewModelNew).onClickAppSplitTunnel(checked)
}
