package de.quavera.dravelio.view.settings

/**
 * Forwards the Boolean to onClickAppearance.
 */
internal class AppearanceAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickAppearance(p1)
}
