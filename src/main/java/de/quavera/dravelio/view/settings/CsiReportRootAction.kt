/*
 * Forwards a position and its update callback to SettingsViewModelNew.onClickSendCsiReportRoot,
 * casting the receiver on each call.
 */
package de.quavera.dravelio.view.settings

internal class CsiReportRootAction(private val receiver: Any?) : (Int, (Int) -> Unit) -> Unit {
    override fun invoke(position: Int, updatePosition: (Int) -> Unit) = (receiver as SettingsViewModelNew).onClickSendCsiReportRoot(position, updatePosition)
}
