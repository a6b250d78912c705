/*
 * Binds SettingsViewModel.onClickSendCsiReportCopyButton to one model as a no-argument function,
 * so it can be handed over as a click callback.
 */
package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class CsiReportCopyClickHandler(model: SettingsViewModel) : FunctionReferenceImpl(0, model,
    SettingsViewModel::class.java, "onClickSendCsiReportCopyButton",
    "onClickSendCsiReportCopyButton()V", 0), Function0<Unit> {

    override fun invoke() = invokeCopyButton()

    /**
     * Calls the model passed at construction.
     */
    fun invokeCopyButton() {
        (receiver as SettingsViewModel).onClickSendCsiReportCopyButton()
    }

}
