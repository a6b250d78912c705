/*
 * Exercises the WireGuard statistics pipeline: ParseStatisticsTransformer turns a tunnel and its
 * key=value dump into counters, and three scan mergers turn successive samples into StatEvents on
 * a subject. The dump is built from the test's own key pairs, so both a matching and a
 * non-matching server key can be tried.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import com.dravelio.netutils.model.Cidr
import com.dravelio.netutils.model.IPv4
import com.wireguard.config.Config
import com.wireguard.config.Interface
import com.wireguard.crypto.KeyPair
import dravelio.vpnmanager.control.vpnservice.wireguard.WireGuardVpnServiceSessionImpl.StatEvent
import dravelio.vpnmanager.model.WireGuardConfig
import dravelio.vpnmanager.model.WireGuardStatistics
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WireGuardStatisticsTest {

    private val serverKeys = KeyPair()
    private val peerKeys = KeyPair()
    /**
     * The server public key in this config is what the dump's public_key has to match.
     */
    private val config = WireGuardConfig(
        IPv4.from("127.0.0.1"), 51820, serverKeys.publicKey.toBase64(),
        Cidr(IPv4.from("10.8.0.2"), null, 32), peerKeys.publicKey.toBase64(), peerKeys.privateKey.toBase64(),
        emptyList(), false, emptyList(), null
    )

    private fun parse(serverPublicKeyHex: String): WireGuardStatistics {
        val tunnel: WireGuardTunnel? = WireGuardTunnel(
            config, Config.Builder().setInterface(Interface.Builder().setKeyPair(peerKeys).build()).build()
        )
        // Keys in the dump are hex, while the config holds them in Base64.
        val dump: String? = """
            private_key=${peerKeys.privateKey.toHex()}
            public_key=$serverPublicKeyHex
            endpoint=127.0.0.1:51820
            persistent_keepalive_interval=25
            rx_bytes=7000
            tx_bytes=1500
            last_handshake_time_sec=2
            last_handshake_time_nsec=500000000
        """.trimIndent()
        // blockingFirst takes the first result the transformer gives for the single pair.
        return Observable.just(tunnel to dump).compose(ParseStatisticsTransformer).blockingFirst()
    }

    @Test
    fun dumpOfTheConfiguredTunnelGivesItsCountersAndAnotherServerKeyIsAMismatch() {
        val statistics = parse(serverKeys.publicKey.toHex())
        assertEquals(7000L, statistics.rxBytes)
        assertEquals(1500L, statistics.txBytes)
        // 2 s plus 500000000 ns is 2000 + 500 = 2500 ms.
        assertEquals(2500L, statistics.lastHandShakeMillis)
        assertEquals(config.wgServerPublicKey, statistics.tunnelConfig?.wgServerPublicKey)

        // A dump whose peer key is not the configured server key yields statistics with an error
        // set.
        assertNotNull(parse(KeyPair().publicKey.toHex()).error)
    }

    @Test
    fun handshakesAndGrowingCountersBecomeEventsAndACounterResetDoesNot() {
        val events = PublishSubject.create<StatEvent>()
        val seen = events.test()
        // The constructor takes tx before rx; the keepalive is fixed at 25.
        fun sample(handshake: Long, rx: Long, tx: Long) =
            WireGuardStatistics(config, handshake, 25, tx, rx, null)
        // Observable.just is synchronous, so each sample passes through all three scans before the
        // next, which groups the events per sample in handshake, rx, tx order. Each scan starts
        // from an all-null WireGuardStatistics, which is the previous value the first sample
        // meets.
        Observable.just(sample(0L, 0L, 0L), sample(1000L, 5000L, 100L), sample(1600L, 7000L, 50L))
            .scan(WireGuardStatistics(null, null, null, null, null, null), HandshakeStatsMerger(events))
            .scan(WireGuardStatistics(null, null, null, null, null, null), RxBytesStatsMerger(events))
            .scan(WireGuardStatistics(null, null, null, null, null, null), TxBytesStatisticsFilter(events))
            .blockingSubscribe()

        // waiting; first handshake, rx and tx grow; another handshake 600 ms later, rx grows, and
        // tx falling to 50 emits nothing
        assertEquals(listOf(1, 2, 5, 4, 3, 5), seen.values().map { it.type })
        // The second handshake is at 1600 ms, 600 after the first at 1000.
        assertEquals(600L, seen.values().first { it.type == 3 }.deltaTimeHandshake)
        // rx goes from 0 to 5000 to 7000, giving deltas of 5000 and 2000.
        assertEquals(listOf(5000L, 2000L), seen.values().filter { it.type == 5 }.map { it.deltaRxBytes })
        // tx goes from 0 to 100 and then drops to 50, so only the delta of 100 appears.
        assertEquals(listOf(100L), seen.values().filter { it.type == 4 }.map { it.deltaTxBytes })
    }
}
