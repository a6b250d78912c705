/*
 * Mirrors the OpenVPN session contract for WireGuard, starting from AddKeyRequestData, and here
 * isServiceBusy cannot return null.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import dravelio.vpnmanager.aidl.IInternalWireGuardVPNClient
import dravelio.vpnmanager.model.AddKeyRequestData

interface IWireGuardVpnServiceSession {

    fun setWireGuardVpnClient(wgClient: IInternalWireGuardVPNClient?)

    fun start(wgConfig: AddKeyRequestData)

    fun onSystemProfileRevoked()

    fun onNewNetwork()

    fun clientStop()

    fun isServiceBusy(): Boolean

    companion object {
    }
}
