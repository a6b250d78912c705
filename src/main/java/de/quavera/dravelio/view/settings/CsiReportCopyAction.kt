package de.quavera.dravelio.view.settings

/**
 * Takes no arguments and calls onClickSendCsiReportCopyButton.
 */
internal class CsiReportCopyAction(private val receiver: Any?) : () -> Unit {
    override fun invoke() = (receiver as SettingsViewModelNew).onClickSendCsiReportCopyButton()
}
