/*
 * Wraps the platform's default TLS socket factory so that each socket it creates enables only
 * those TLS versions listed in enableTlsVersions that the socket also supports. The constructor
 * builds the delegate factory from the default trust manager, which stays reachable as a public
 * property. Every createSocket overload delegates to that factory and passes the new socket
 * through enableTlsVersions before returning it.
 */
package dravelio.cgapi2.control

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class CustomTlsSocketFactory : SSLSocketFactory() {


    val x509TrustManager: X509TrustManager?

    val sslSocketFactory: SSLSocketFactory?

    init {
        // Initialising with a null KeyStore loads the platform's default trusted certificates. The
        // manager is kept only when exactly one trust manager exists and it is an
        // X509TrustManager; otherwise it is null.
        x509TrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }
            .trustManagers
            .singleOrNull()
            .let { if (it != null && it is X509TrustManager) it else null }
        // With no trust manager the delegate stays null, and the cipher-suite getters then return
        // empty arrays.
        sslSocketFactory = x509TrustManager?.let {
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf(x509TrustManager), null)
            sslContext.socketFactory
        }
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return sslSocketFactory?.defaultCipherSuites ?: emptyArray()
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return sslSocketFactory?.supportedCipherSuites ?: emptyArray()
    }

    @Throws(IOException::class)
    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket {
        // This layered variant wraps an already connected socket s, and autoClose decides whether
        // closing the TLS socket also closes s. Like the other overloads, it needs the delegate
        // built in init, as the !! shows.
        return enableTlsVersions(
            sslSocketFactory!!.createSocket(s, host, port, autoClose)
        )
    }

    @Throws(IOException::class)
    override fun createSocket(host: String?, port: Int): Socket {
        return enableTlsVersions(sslSocketFactory!!.createSocket(host, port))
    }

    @Throws(IOException::class)
    override fun createSocket(
        host: String?,
        port: Int,
        localHost: InetAddress?,
        localPort: Int
    ): Socket {
        return enableTlsVersions(
            sslSocketFactory!!.createSocket(
                host,
                port,
                localHost,
                localPort
            )
        )
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress?, port: Int): Socket {
        return enableTlsVersions(sslSocketFactory!!.createSocket(host, port))
    }

    @Throws(IOException::class)
    override fun createSocket(
        address: InetAddress?,
        port: Int,
        localAddress: InetAddress?,
        localPort: Int
    ): Socket {
        return enableTlsVersions(
            sslSocketFactory!!.createSocket(
                address,
                port,
                localAddress,
                localPort
            )
        )
    }

    /**
     * Enables only those supported protocols of an SSL socket that appear in the expected TLS version list.
     */
    private fun enableTlsVersions(s: Socket): Socket {
        if (s is SSLSocket) {
            // For example, supported [SSLv3, TLSv1.2, TLSv1.3] yields enabled [TLSv1.2, TLSv1.3].
            // Matching ignores case.
            val expectedVersions = listOf("TLSv1.0", "TLSv1.1", "TLSv1.2", "TLSv1.3")
            val socket = s as SSLSocket
            val enabledProtocols = socket.supportedProtocols.toList().filter { cProtocol ->
                expectedVersions.find { it.equals(cProtocol, ignoreCase = true) }
                    ?.let { true } ?: false
            }
            // Assigning the list turns on any listed, supported version that was off by default
            // and turns off every protocol not listed.
            socket.enabledProtocols = enabledProtocols.toTypedArray()
        }
        return s
    }

    @Throws(IOException::class)
    override fun createSocket(): Socket {
        // For an unconnected socket the protocols are set before connect, so the later handshake
        // can use only the filtered set.
        return enableTlsVersions(sslSocketFactory!!.createSocket())
    }

}
