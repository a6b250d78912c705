/*
 * Forwards each Boolean it receives to the view model's haptic-response toggle handler.
 */
package de.quavera.dravelio.view.settings

private class HapticResponseToggle(
    private val receiver: SettingsViewModelNew
) : Function1<Boolean, Unit> {
    operator override fun invoke(value: Boolean) = receiver.onClickToggleHapticResponse(value)
}
