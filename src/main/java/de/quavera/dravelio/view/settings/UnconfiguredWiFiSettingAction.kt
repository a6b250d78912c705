package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards the Boolean to onClickUnconfiguredWiFiSetting; the signature string must match that
 * method.
 */
internal class UnconfiguredWiFiSettingAction(receiver: Any?) : FunctionReferenceImpl(1, receiver, SettingsViewModelNew::class.java, "onClickUnconfiguredWiFiSetting", "onClickUnconfiguredWiFiSetting(Z)V", 0), (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickUnconfiguredWiFiSetting(p1)
}
