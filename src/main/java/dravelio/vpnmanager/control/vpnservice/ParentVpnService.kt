/*
 * Extends WireGuard GoBackend's parent VPN service contract by redeclaring its builder methods. It
 * adds addDnsServer to the builder and onStop to the service. newBuilder returns Any, and
 * establish may return null.
 */
package dravelio.vpnmanager.control.vpnservice

import android.os.ParcelFileDescriptor

import com.wireguard.android.backend.GoBackend

import java.net.InetAddress

interface ParentVpnService : GoBackend.ParentVpnService {
    interface Builder : GoBackend.ParentVpnService.Builder {
        override fun addAddress(address: InetAddress, prefixLength: Int)

        override fun addRoute(address: InetAddress, prefixLength: Int)

        override fun setMtu(mtu: Int)

        override fun addDisallowedApplication(packageName: String)

        override fun addAllowedApplication(packageName: String)

        fun addDnsServer(address: InetAddress)

        override fun setSession(session: String)

        override fun establish(): ParcelFileDescriptor?
    }

    fun onStop()

    override fun newBuilder(): Any

    override fun protect(fd: Int): Boolean
}
