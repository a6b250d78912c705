/*
 * Forwards each Boolean it receives to the view model's random-port toggle handler.
 */
package de.quavera.dravelio.view.settings

private class RandomPortToggle(
    private val receiver: SettingsViewModelNew
) : Function1<Boolean, Unit> {
    operator override fun invoke(value: Boolean) = receiver.onClickToggleUseRandomPort(value)
}
