package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards the Boolean to onClickShareAsnInformation; the receiver must be a SettingsViewModelNew.
 */
internal class AsnInformationAction(receiver: Any?) : FunctionReferenceImpl(1, receiver, SettingsViewModelNew::class.java, "onClickShareAsnInformation", "onClickShareAsnInformation(Z)V", 0), (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickShareAsnInformation(p1)
}
