/*
 * Adapts an untyped receiver into a (Boolean) -> Unit callback, and the cast to
 * SettingsViewModelNew happens again on every invocation.
 */
package de.quavera.dravelio.view.settings

/**
 * Forwards the Boolean to onClickUnconfiguredWiFiSetting.
 */
internal class UnconfiguredWiFiSettingAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = (receiver as SettingsViewModelNew).onClickUnconfiguredWiFiSetting(checked)
}
