/*
 * Adapts SettingsViewModel.onClickSendCsiReportRoot into a two-argument function bound to one
 * model. It takes an Int and an Int callback and passes both through unchanged.
 */
package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class CsiReportRootHandler(model: SettingsViewModel) : FunctionReferenceImpl(2, model,
    SettingsViewModel::class.java, "onClickSendCsiReportRoot",
    "onClickSendCsiReportRoot(ILkotlin/jvm/functions/Function1;)V", 0), Function2<Int, (Int)-> Unit, Unit> {

    /**
     * The receiver is the constructor's model.
     */
    fun invokeSendCsiReportRoot(type: Int, callback: (Int) -> Unit) {
        (receiver as SettingsViewModel).onClickSendCsiReportRoot(type, callback)
    }

    override fun invoke(p1: Int, p2: (Int) -> Unit) {
        invokeSendCsiReportRoot(p1, p2)
    }
}
