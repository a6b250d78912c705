/*
 * Binds SettingsViewModel.onClickToggleDomainFronting to one model as a Boolean callback. invoke
 * forwards the flag unchanged through invokeDomainFronting.
 */
package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class DomainFrontingToggleHandler(model: SettingsViewModel) : FunctionReferenceImpl(1, model,
    SettingsViewModel::class.java, "onClickToggleDomainFronting",
    "onClickToggleDomainFronting(Z)V", 0), Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        invokeDomainFronting(p1)
    }

    /**
     * The receiver is always the model given to the constructor.
     */
    fun invokeDomainFronting(p1: Boolean) {
        (receiver as SettingsViewModel).onClickToggleDomainFronting(p1)
    }

}
