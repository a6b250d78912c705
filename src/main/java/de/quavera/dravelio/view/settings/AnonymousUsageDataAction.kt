package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards the Boolean to onClickToggleAnonymousUsageData; the receiver cast fails for any other
 * type.
 */
internal class AnonymousUsageDataAction(receiver: Any?) : FunctionReferenceImpl(1, receiver, SettingsViewModelNew::class.java, "onClickToggleAnonymousUsageData", "onClickToggleAnonymousUsageData(Z)V", 0), (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickToggleAnonymousUsageData(p1)
}
