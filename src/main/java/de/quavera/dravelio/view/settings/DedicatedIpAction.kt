package de.quavera.dravelio.view.settings

/**
 * Forwards the Boolean to onClickDedicatedIp; the receiver must be a SettingsViewModelNew.
 */
internal class DedicatedIpAction(private val receiver: Any?) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = (receiver as SettingsViewModelNew).onClickDedicatedIp(p1)

}
