package de.quavera.dravelio.view.settings

/**
 * Forwards the Boolean to onClickShareAsnInformation; the receiver must be a SettingsViewModelNew.
 */
internal class AsnInformationAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickShareAsnInformation(p1)
}
