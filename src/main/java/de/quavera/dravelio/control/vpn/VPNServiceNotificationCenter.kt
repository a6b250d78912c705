/*
 * Marker interface that declares no members beyond those of INotificationCenter.
 */
package de.quavera.dravelio.control.vpn

import de.quavera.dravelio.control.notification.INotificationCenter

interface  VPNServiceNotificationCenter : INotificationCenter {
}
