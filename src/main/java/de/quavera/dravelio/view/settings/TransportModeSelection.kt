/*
 * Forwards each Boolean it receives to the view model's transport mode selection click handler.
 */
package de.quavera.dravelio.view.settings

private class TransportModeSelection(
    private val receiver: SettingsViewModelNew
) : Function1<Boolean, Unit> {
    operator override fun invoke(value: Boolean) = receiver.onClickSelectTransportMode(value)
}
