package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards the Boolean to onClickOpenZenDeskHelp; the receiver must be a SettingsViewModelNew.
 */
internal class ZenDeskHelpAction(receiver: Any?) : FunctionReferenceImpl(1, receiver, SettingsViewModelNew::class.java, "onClickOpenZenDeskHelp", "onClickOpenZenDeskHelp(Z)V", 0), (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickOpenZenDeskHelp(p1)
}
