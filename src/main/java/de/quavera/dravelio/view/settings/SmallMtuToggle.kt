/*
 * Forwards each Boolean it receives to the view model's small-MTU packages toggle handler.
 */
package de.quavera.dravelio.view.settings

private class SmallMtuToggle(
    private val receiver: SettingsViewModelNew
) : Function1<Boolean, Unit> {
    operator override fun invoke(value: Boolean) = receiver.onClickToggleSmallMtuPackages(value)
}
