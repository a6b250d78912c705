/*
 * Wraps an untyped receiver as a (Boolean) -> Unit callback, and invoking it with any other
 * receiver type fails at the cast.
 */
package de.quavera.dravelio.view.settings

/**
 * Forwards the Boolean to onClickToggleDomainFronting.
 */
internal class DomainFrontingAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = (receiver as SettingsViewModelNew).onClickToggleDomainFronting(checked)
}
