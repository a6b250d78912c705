package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards the Boolean to onClickAppSplitTunnel; the receiver must be a SettingsViewModelNew or
 * invoke throws.
 */
internal class AppSplitTunnelAction(receiver: Any?) : FunctionReferenceImpl(1, receiver, SettingsViewModelNew::class.java, "onClickAppSplitTunnel", "onClickAppSplitTunnel(Z)V", 0), (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickAppSplitTunnel(p1)
}
