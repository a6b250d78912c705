/*
 * Forwards each Boolean it receives to the view model's Wi-Fi network management click handler.
 */
package de.quavera.dravelio.view.settings

private class WiFiNetworksClick(
    private val receiver: SettingsViewModelNew
) : Function1<Boolean, Unit> {
    operator override fun invoke(checked: Boolean) = receiver.onClickManageWiFiNetworks(checked)
}
