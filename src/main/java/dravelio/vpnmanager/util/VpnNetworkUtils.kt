package dravelio.vpnmanager.util

import android.net.VpnService
import android.os.Build
import java.net.DatagramSocket
import java.net.Socket
import java.util.concurrent.atomic.AtomicReference

/**
 * Keeps sockets out of the tunnel through the running VPN service, and answers the always-on
 * questions about it.
 */
object VpnNetworkUtils {

    /**
     * Null until a service registers or after it clears itself. It may be set and read from any
     * thread.
     */
    private val vpnService = AtomicReference<VpnService?>()

    /**
     * Always-on VPN exists from Android 7.0 on.
     */
    val isAlwaysOnSupported: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /**
     * The service registers itself while it runs, so sockets can be protected through it.
     */
    fun setVpnService(service: VpnService?) = vpnService.set(service)

    /**
     * 1 while the running service is the device's always-on VPN, else 0.
     */
    fun alwaysOnMode(): Int {
        // isAlwaysOn is only called from Android 10 on, so older versions always read 0.
        val service = vpnService.get() ?: return 0
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && service.isAlwaysOn) 1 else 0
    }

    /**
     * False when no VPN service runs: then there is no tunnel to keep the socket out of.
     */
    fun protect(socket: Socket): Boolean = vpnService.get()?.protect(socket) ?: false

    /**
     * The same rule applies to UDP sockets: false while no service runs.
     */
    fun protect(socket: DatagramSocket): Boolean = vpnService.get()?.protect(socket) ?: false
}
