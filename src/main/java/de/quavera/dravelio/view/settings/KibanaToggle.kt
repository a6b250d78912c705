package de.quavera.dravelio.view.settings

/**
 * Forwards the Kibana toggle state unchanged to the view model.
 */
private class KibanaToggle(
    private val receiver: SettingsViewModelNew
) : Function1<Boolean, Unit> {
    operator override fun invoke(p1: Boolean) = receiver.onClickToggleKibana(p1)
}
