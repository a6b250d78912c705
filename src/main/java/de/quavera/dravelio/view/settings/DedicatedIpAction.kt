package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards the Boolean to onClickDedicatedIp; the receiver must be a SettingsViewModelNew.
 */
internal class DedicatedIpAction(receiver: Any?) : FunctionReferenceImpl(1, receiver, SettingsViewModelNew::class.java, "onClickDedicatedIp", "onClickDedicatedIp(Z)V", 0), (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickDedicatedIp(p1)

}
