package dravelio.vpnmanager.util

import java.io.IOException
import java.net.InetAddress
import java.net.Socket

import javax.net.SocketFactory

/**
 * Wraps the platform default factory so that each socket it hands out is excluded from the VPN
 * tunnel via VpnNetworkUtils.protect.
 */
class ByPassVpnSocketFactory : SocketFactory() {
    private val sf: SocketFactory

    init {
        this.sf = javax.net.SocketFactory.getDefault()
    }

    @Throws(IOException::class)
    override fun createSocket(): Socket {
        return protect(sf.createSocket())
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int): Socket {
        return protect(sf.createSocket(host, port))
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket {
        return protect(sf.createSocket(host, port, localHost, localPort))
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress, port: Int): Socket {
        return protect(sf.createSocket(address, port))
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        return protect(sf.createSocket(address, port, localAddress, localPort))
    }

    /**
     * Every socket passes through here before it is returned, so the protect call is never
     * skipped. Sockets created by the connecting overloads are already connected when they are
     * protected.
     */
    private fun protect(socket: Socket): Socket {
        VpnNetworkUtils.protect(socket)
        return socket
    }
}
