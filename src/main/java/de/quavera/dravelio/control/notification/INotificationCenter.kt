/*
 * Contract for one-time setup, signalling VPN status changes, showing and cancelling the Wi-Fi
 * prompt, and putting a service in the foreground.
 */
package de.quavera.dravelio.control.notification

import android.app.Service

interface INotificationCenter {
    fun setup()
    fun notifyVpnChanged()
    fun showWifiNotification(networkSSID: String)
    fun cancelWifiNotification()
    fun startServiceWithNotification(service: Service)
}
