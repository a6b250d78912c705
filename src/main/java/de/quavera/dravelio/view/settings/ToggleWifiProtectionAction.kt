package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Binds onClickToggleWifiProtection on the receiver; a receiver of another type fails the cast on
 * invoke.
 */
internal class ToggleWifiProtectionAction(receiver: Any?) : FunctionReferenceImpl(1, receiver, SettingsViewModelNew::class.java, "onClickToggleWifiProtection", "onClickToggleWifiProtection(Z)V", 0), (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickToggleWifiProtection(p1)
}
