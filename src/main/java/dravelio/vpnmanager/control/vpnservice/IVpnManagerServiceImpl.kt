/*
 * Implements the AIDL IVpnManagerService binder stub by forwarding each incoming call to a lambda
 * supplied at construction, so all real state lives with whoever builds this object. Client
 * registration and start/stop commands swallow any Throwable, so a failing handler is never
 * reported back to the remote caller. The tun and protocol interface queries return false on
 * failure instead. onTransact intercepts LAST_CALL_TRANSACTION as a revoked-profile signal and
 * hands every other code to the generated stub.
 */
package dravelio.vpnmanager.control.vpnservice

import android.os.IBinder
import android.os.Parcel

import com.dravelio.netutils.model.VpnProtocol

import dravelio.vpnmanager.aidl.IInternalWireGuardVPNClient
import dravelio.vpnmanager.aidl.IVpnManagerService
import dravelio.vpnmanager.model.AddKeyRequestData
import dravelio.vpnmanager.model.ConnectionStatus

import de.quavera.openvpn.aidl.IInternalOpenVPNClient
import de.quavera.openvpn.clientV2.OpenVpnConfiguration

class IVpnManagerServiceImpl(
        private val onNewOpenVPNClient: (IInternalOpenVPNClient?) -> Unit,
        private val onNewWireGuardVPNClient: (IInternalWireGuardVPNClient?) -> Unit,
        private val onClientStartOpenVpn: (config: OpenVpnConfiguration) -> Unit,
        private val onClientStartWireGuard: (config: AddKeyRequestData?) -> Unit,
        private val onClientStopOpenVpn: () -> Unit,
        private val onClientStopWireGuard: () -> Unit,
        private val onVpnProfileRevoked: () -> Unit,
        private val mIsServiceBusy: () -> Boolean,
        private val connectionStatus: () -> ConnectionStatus,
        private val isTunInterfaceActive: () -> Boolean,
        private val isProtocolInterfaceActive: () -> Boolean,
) : IVpnManagerService.Stub() {

    override fun setOpenVpnClient(client: IInternalOpenVPNClient?) {
        try {
            onNewOpenVPNClient.invoke(client)
        } catch (t: Throwable) {

        }
    }

    override fun setWireGuardVpnClient(client: IInternalWireGuardVPNClient?) {
        try {
            onNewWireGuardVPNClient.invoke(client)
        } catch (t: Throwable) {

        }
    }

    /**
     * The status crosses the binder as the enum constant's name rather than as the enum itself.
     */
    override fun getConnectionStatus(): String {
        return connectionStatus.invoke().name
    }

    /**
     * Unlike the other handlers, this call is not wrapped, so an exception from mIsServiceBusy
     * propagates to the binder caller.
     */
    override fun isServiceBusy(): Boolean {
        return mIsServiceBusy.invoke()
    }

    override fun isTunInterfaceActive(): Boolean {
        return try {
            isTunInterfaceActive.invoke()
        } catch (t: Throwable) {
            false
        }

    }

    override fun isProtocolInterfaceActive(): Boolean {
        return try {
            isProtocolInterfaceActive.invoke()
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * Always reports OPENVPN_UDP, independent of which tunnel the start handlers launched.
     */
    override fun getConnectedVPNProtocol(): String {
        return VpnProtocol.OPENVPN_UDP.name
    }

    override fun startOpenVpn(configuration: OpenVpnConfiguration) {
        try {
            onClientStartOpenVpn.invoke(configuration)
        } catch (t: Throwable) {

        }
    }

    override fun stopOpenVpn() {
        try {
            onClientStopOpenVpn.invoke()
        } catch (t: Throwable) {

        }
    }

    /**
     * The request data may be null and is passed to the handler unchanged, so
     * onClientStartWireGuard must accept null.
     */
    override fun startWireGuard(data: AddKeyRequestData?) {
        try {
            onClientStartWireGuard.invoke(data)
        } catch (t: Throwable) {

        }
    }

    override fun stopWireGuard() {
        try {
            onClientStopWireGuard.invoke()
        } catch (t: Throwable) {

        }
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        when (code) {
            // transaction code signalling that the vpn profile was revoked
            IBinder.LAST_CALL_TRANSACTION -> {

                try {
                    onVpnProfileRevoked.invoke()
                } catch (t: Throwable) {

                }

                // Returning true marks the code as handled, so it never reaches the generated
                // stub's dispatch.
                return true
            }
            else -> return super.onTransact(code, data, reply, flags)
        }
    }

}
