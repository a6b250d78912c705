package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards the Boolean to onClickToggleDomainFronting; the name and signature strings must match
 * it.
 */
internal class DomainFrontingAction(receiver: Any?) : FunctionReferenceImpl(1, receiver, SettingsViewModelNew::class.java, "onClickToggleDomainFronting", "onClickToggleDomainFronting(Z)V", 0), (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickToggleDomainFronting(p1)
}
