package de.quavera.dravelio.view.settings

/**
 * Forwards the Boolean to onClickOpenZenDeskHelp; the receiver must be a SettingsViewModelNew.
 */
internal class ZenDeskHelpAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickOpenZenDeskHelp(p1)
}
