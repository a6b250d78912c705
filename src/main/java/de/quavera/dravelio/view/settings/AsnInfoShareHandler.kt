/*
 * Wraps SettingsViewModel.onClickShareAsnInformation as a one-argument Boolean function bound to
 * the given model, so it can be passed wherever a Boolean callback is expected.
 */
package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class AsnInfoShareHandler(model: SettingsViewModel) : FunctionReferenceImpl(1, model,
    SettingsViewModel::class.java, "onClickShareAsnInformation",
    "onClickShareAsnInformation(Z)V", 0), Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        invokeShareAsnInformation(p1)
    }

    /**
     * The receiver is the model given to the constructor, so the cast always holds.
     */
    fun invokeShareAsnInformation(p1: Boolean) {
        (receiver as SettingsViewModel).onClickShareAsnInformation(p1)
    }
}
