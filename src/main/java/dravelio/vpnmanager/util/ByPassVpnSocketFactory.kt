/*
 * Socket factory that creates every socket from the platform default factory and passes it to
 * VpnNetworkUtils.protect before binding or connecting it. The no-argument overload returns the
 * socket unconnected; the other overloads route through connect, which binds to the optional local
 * address and then connects to the remote one.
 */
package dravelio.vpnmanager.util

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress

import javax.net.SocketFactory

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
        // InetSocketAddress resolves the host name here; if resolution fails, connect throws an
        // IOException and the socket is closed.
        return connect(protect(sf.createSocket()), null, InetSocketAddress(host, port))
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket {
        return connect(protect(sf.createSocket()), InetSocketAddress(localHost, localPort), InetSocketAddress(host, port))
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress, port: Int): Socket {
        return connect(protect(sf.createSocket()), null, InetSocketAddress(address, port))
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        return connect(protect(sf.createSocket()), InetSocketAddress(localAddress, localPort), InetSocketAddress(address, port))
    }

    @Throws(IOException::class)
    private fun connect(socket: Socket, local: SocketAddress?, remote: SocketAddress): Socket {
        try {
            // Binding must happen before connecting; a null local address lets the system choose
            // the local endpoint.
            if (local != null) socket.bind(local)
            socket.connect(remote)
        } catch (e: IOException) {
            // Closing on failure keeps a half-opened socket from leaking before the exception is
            // rethrown to the caller.
            socket.close()
            throw e
        }
        return socket
    }

    /**
     * Every socket passes through here before it is returned, so the protect call is never
     * skipped. Sockets for the connecting overloads are protected before they are connected.
     */
    private fun protect(socket: Socket): Socket {
        VpnNetworkUtils.protect(socket)
        return socket
    }
}
