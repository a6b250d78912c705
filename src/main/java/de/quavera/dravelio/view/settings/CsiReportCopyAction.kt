package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Takes no arguments, matching the ()V signature of onClickSendCsiReportCopyButton, which it calls
 * directly.
 */
internal class CsiReportCopyAction(receiver: Any?) : FunctionReferenceImpl(0, receiver, SettingsViewModelNew::class.java, "onClickSendCsiReportCopyButton", "onClickSendCsiReportCopyButton()V", 0), () -> Unit {
    override fun invoke() = (receiver as SettingsViewModelNew).onClickSendCsiReportCopyButton()
}
