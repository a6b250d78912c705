package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards the Boolean to onClickAdvancedVpnSettings; the name and signature strings must match
 * that method.
 */
internal class AdvancedVpnSettingsAction(receiver: Any?) : FunctionReferenceImpl(1, receiver, SettingsViewModelNew::class.java, "onClickAdvancedVpnSettings", "onClickAdvancedVpnSettings(Z)V", 0), (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickAdvancedVpnSettings(p1)
}
