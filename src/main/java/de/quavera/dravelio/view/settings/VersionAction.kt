package de.quavera.dravelio.view.settings

/**
 * Forwards the Boolean to onClickVersion.
 */
internal class VersionAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickVersion(p1)
}
