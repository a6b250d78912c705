package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Takes two arguments, an Int and an Int callback, both passed through unchanged to
 * onClickSaveDebugReportSetting.
 */
internal class DebugReportSettingAction(receiver: Any?) : FunctionReferenceImpl(2, receiver, SettingsViewModelNew::class.java, "onClickSaveDebugReportSetting", "onClickSaveDebugReportSetting(ILkotlin/jvm/functions/Function1;)V", 0), (Int, (Int) -> Unit) -> Unit {
    override fun invoke(p1: Int, p2: (Int) -> Unit) = (receiver as SettingsViewModelNew).onClickSaveDebugReportSetting(p1, p2)
}
