package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards the Boolean to onClickSecureWiFiSetting; the receiver cast fails for any other type.
 */
internal class SecureWiFiSettingAction(receiver: Any?) : FunctionReferenceImpl(1, receiver, SettingsViewModelNew::class.java, "onClickSecureWiFiSetting", "onClickSecureWiFiSetting(Z)V", 0), (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickSecureWiFiSetting(p1)
}
