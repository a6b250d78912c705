package de.quavera.dravelio.control.notification

interface INotificationCenter {
    /**
     * Must be called before notifyVpnChanged.
     */
    fun setup()
    fun notifyVpnChanged()
    /**
     * Replaces any Wi-Fi notification already shown.
     */
    fun showWifiNotification(networkSSID: String)
    fun cancelWifiNotification()
}
