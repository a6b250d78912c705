package de.quavera.dravelio.view.settings

/**
 * Forwards the Boolean to onClickToggleDomainFronting.
 */
internal class DomainFrontingAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickToggleDomainFronting(p1)
}
