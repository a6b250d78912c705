/*
 * Binds SettingsViewModel.onClickUnconfiguredWiFiSetting to one model as a Boolean callback.
 * invoke forwards the flag unchanged through invokeUnconfiguredWiFiSetting.
 */
package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class UnconfiguredWiFiSettingHandler(model: SettingsViewModel) : FunctionReferenceImpl(1, model,
    SettingsViewModel::class.java, "onClickUnconfiguredWiFiSetting",
    "onClickUnconfiguredWiFiSetting(Z)V", 0), Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        invokeUnconfiguredWiFiSetting(p1)
    }

    /**
     * The receiver is always the model given to the constructor, so this cast cannot fail.
     */
    fun invokeUnconfiguredWiFiSetting(p1: Boolean) {
        (receiver as SettingsViewModel).onClickUnconfiguredWiFiSetting(p1)
    }

}
