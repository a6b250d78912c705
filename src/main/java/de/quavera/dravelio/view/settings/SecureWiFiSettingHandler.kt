/*
 * Binds SettingsViewModel.onClickSecureWiFiSetting to one model as a Boolean callback. invoke
 * forwards the flag unchanged through invokeSecureWiFiSetting.
 */
package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SecureWiFiSettingHandler(model: SettingsViewModel) : FunctionReferenceImpl(1, model,
    SettingsViewModel::class.java, "onClickSecureWiFiSetting",
    "onClickSecureWiFiSetting(Z)V", 0), Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        invokeSecureWiFiSetting(p1)
    }

    /**
     * The receiver is always the model given to the constructor.
     */
    fun invokeSecureWiFiSetting(p1: Boolean) {
        (receiver as SettingsViewModel).onClickSecureWiFiSetting(p1)
    }

}
