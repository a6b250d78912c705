/*
 * Reports whether the app currently holds the system VPN permission.
 */
package dravelio.vpnmanager.control.vpnservice

interface ILightVpnClient {

    val hasVpnPermission: Boolean
}
