/*
 * Declares the calls that drive an OpenVPN session: attach or clear a client, start, react to
 * revocation or network change, and stop.
 */
package dravelio.vpnmanager.control.vpnservice.openvpn

import de.quavera.openvpn.aidl.IInternalOpenVPNClient
import de.quavera.openvpn.clientV2.OpenVpnConfiguration

interface IOpenVpnServiceSession {

    fun setOpenVpnClient(ovpnClient: IInternalOpenVPNClient?)

    fun start(ovpnConfig: OpenVpnConfiguration)

    fun onSystemProfileRevoked()

    fun onNewNetwork()

    fun clientStop()

    /**
     * Nullable result, so callers must handle an unknown answer.
     */
    fun isServiceBusy(): Boolean?
}
