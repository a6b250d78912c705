/*
 * Forwards each Boolean it receives to the view model's Kibana toggle handler.
 */
package de.quavera.dravelio.view.settings

private class KibanaToggle(
    private val receiver: SettingsViewModelNew
) : Function1<Boolean, Unit> {
    operator override fun invoke(checked: Boolean) = receiver.onClickToggleKibana(checked)
}
