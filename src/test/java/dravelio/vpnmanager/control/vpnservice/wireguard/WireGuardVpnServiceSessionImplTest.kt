/*
 * Runs a WireGuard session against the real backend under Robolectric, with a service that only
 * records stop requests. A good config must bring the tunnel up, and its status dump must parse
 * back to the session's keys and port. Stopping the client must bring the tunnel down, clear the
 * active tunnel and call the service's onStop. A config whose private key cannot be read must end
 * the session the same way, without an error from the start call.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import com.dravelio.netutils.model.Cidr
import com.dravelio.netutils.model.IPv4
import com.wireguard.android.backend.Tunnel
import com.wireguard.crypto.KeyPair
import dravelio.vpnmanager.control.vpnservice.ParentVpnService
import dravelio.vpnmanager.model.WireGuardConfig
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WireGuardVpnServiceSessionImplTest {

    /** The VPN service side: counts the stops the session asks for. */
    private class StoppingService : ParentVpnService {
        /**
         * The count of one lets a test wait with a timeout until onStop has run once.
         */
        val stopped = CountDownLatch(1)
        override fun newBuilder(): Any = throw UnsupportedOperationException()
        override fun protect(fd: Int) = true
        override fun onStop() = stopped.countDown()
    }

    /** A config for a server on loopback; [peerPrivateKey] gives the peer's private key from its key pair. */
    private fun localConfig(peerPrivateKey: (KeyPair) -> String): WireGuardConfig {
        // Fresh key pairs on each call give every test its own keys.
        val serverKeys = KeyPair()
        val peerKeys = KeyPair()
        return WireGuardConfig(
            IPv4.from("127.0.0.1"), 51820, serverKeys.publicKey.toBase64(),
            Cidr(IPv4.from("10.8.0.2"), null, 32), peerKeys.publicKey.toBase64(), peerPrivateKey(peerKeys),
            emptyList(), false, emptyList(), null
        )
    }

    @Test
    fun startedTunnelKeepsItsConfigInTheBackendUntilTheClientStopsIt() {
        val service = StoppingService()
        val session = WireGuardVpnServiceSessionImpl(RuntimeEnvironment.getApplication(), service)
        val config = localConfig { it.privateKey.toBase64() }

        // blockingAwait returns once start has finished, so the tunnel is read right after it.
        session.internalStart(config, false).blockingAwait()

        val tunnel = session.activeTunnel.get()!!
        assertEquals(Tunnel.State.UP, tunnel.state)
        // The backend's status dump of the tunnel reads back as the session's own config.
        val statistics = ParseStatisticsCallable(tunnel to session.wireGuardBackend.getNativeStatistics(tunnel))
            .call().let { io.reactivex.Observable.wrap(it).blockingFirst() }
        assertNull(statistics.error)
        assertEquals(config.wgServerPublicKey, statistics.tunnelConfig?.wgServerPublicKey)
        assertEquals(config.wgPeerPrivateKey, statistics.tunnelConfig?.wgPeerPrivateKey)
        assertEquals(51820, statistics.tunnelConfig?.wgServerPort)

        session.clientStop()

        // The stop reaches the service asynchronously, so the test waits up to five seconds for
        // onStop.
        assertTrue(service.stopped.await(5, TimeUnit.SECONDS))
        assertNull(session.activeTunnel.get())
        assertEquals(Tunnel.State.DOWN, tunnel.state)
        // Once the tunnel is down, the backend gives an empty status dump for it.
        assertEquals("", session.wireGuardBackend.getNativeStatistics(tunnel))
    }

    @Test
    fun aConfigWhosePrivateKeyCannotBeReadEndsTheSessionAndStopsTheService() {
        val service = StoppingService()
        val session = WireGuardVpnServiceSessionImpl(RuntimeEnvironment.getApplication(), service)
        val config = localConfig { "not-a-key" }

        // Start still completes here; the failure shows only as a later stop of the service, hence
        // the wait below.
        session.internalStart(config, false).blockingAwait()

        // The configuration cannot be built, so the session stops instead of staying half started.
        assertTrue(service.stopped.await(10, TimeUnit.SECONDS))
        assertNull(session.activeTunnel.get())
    }
}
