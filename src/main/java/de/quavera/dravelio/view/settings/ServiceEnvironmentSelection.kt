/*
 * Forwards each Boolean it receives to the view model's handler for showing service environment
 * selection.
 */
package de.quavera.dravelio.view.settings

private class ServiceEnvironmentSelection(
    private val receiver: SettingsViewModelNew
) : Function1<Boolean, Unit> {
    operator override fun invoke(checked: Boolean) = receiver.onClickShowServiceEnvironmentSelection(checked)
}
