/*
 * Binds SettingsViewModel.onClickTermsOfUse to one model as a Boolean callback. invoke passes the
 * flag unchanged through invokeTermsOfUse.
 */
package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class TermsOfUseHandler(model: SettingsViewModel) : FunctionReferenceImpl(1, model,
    SettingsViewModel::class.java, "onClickTermsOfUse",
    "onClickTermsOfUse(Z)V", 0), Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        invokeTermsOfUse(p1)
    }

    /**
     * The receiver is the constructor's model.
     */
    fun invokeTermsOfUse(p1: Boolean) {
        (receiver as SettingsViewModel).onClickTermsOfUse(p1)
    }

}
