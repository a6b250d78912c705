/*
 * Forwards each Boolean it receives to the view model's limited-protection click handler.
 */
package de.quavera.dravelio.view.settings

private class LimitedProtectionToggle(
    private val receiver: SettingsViewModelNew
) : Function1<Boolean, Unit> {
    operator override fun invoke(value: Boolean) = receiver.onClickLimitedProtection(value)
}
