/*
 * Runs the ping manager against UDP and TCP peers this test opens on loopback and records each
 * callback's outcome by protocol. The peers and the manager share one cached pool of daemon
 * threads, and a latch counts callbacks so the test can wait for all destinations. Each test must
 * set the latch before starting pings, since both callbacks count it down.
 */
package de.quavera.netutils.pinger2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravelio.netutils.model.IPv4;

import de.quavera.netutils.data.Destination;
import de.quavera.netutils.data.Host;
import de.quavera.netutils.data.PingInstance;
import de.quavera.netutils.data.Protocol;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The async ping manager against peers this test opens on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PingManagerTest {

    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    private ExecutorService service;
    private PingManager pingManager;
    /**
     * Keyed by protocol, so each test sends at most one destination per protocol; concurrent
     * because callbacks may come from pool threads.
     */
    private final Map<Protocol, Boolean> results = new ConcurrentHashMap<>();
    private CountDownLatch done;

    private final PingManager.PingCallback callback = new PingManager.PingCallback() {
        @Override
        public void onFailed(PingManager manager, PingInstance instance) {
            results.put(instance.getProtocoll(), false);
            done.countDown();
        }

        @Override
        public void onSuccess(PingManager manager, PingInstance instance) {
            results.put(instance.getProtocoll(), true);
            done.countDown();
        }
    };

    @Before
    public void setUp() {
        // Daemon threads, so a peer still blocked in receive or accept cannot keep the JVM alive.
        service = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        });
        // The manager gets the same pool the peers run on; a cached pool grows as needed, so peers
        // waiting on sockets do not hold up the pings.
        pingManager = PingManager.createPingManager(RuntimeEnvironment.getApplication(), service);
    }

    @After
    public void tearDown() {
        // shutdownNow interrupts tasks still running; the peer sockets themselves are closed by
        // try-with-resources.
        service.shutdownNow();
    }

    @Test
    public void udpAndTcpPeersThatAnswerCountAsReached() throws Exception {
        // Port 0 lets the system pick free ports; both sockets are bound to loopback only.
        try (DatagramSocket udpPeer = new DatagramSocket(0, LOOPBACK);
             ServerSocket tcpPeer = new ServerSocket(0, 1, LOOPBACK)) {
            service.submit(() -> {
                DatagramPacket packet = new DatagramPacket(new byte[64], 64);
                // Waits for one datagram of up to 64 bytes, then answers its sender with a single
                // byte.
                udpPeer.receive(packet);
                udpPeer.send(new DatagramPacket(new byte[] {0x40}, 1, packet.getSocketAddress()));
                return null;
            });
            service.submit(() -> {
                try (Socket client = tcpPeer.accept()) {
                    InputStream in = client.getInputStream();
                    // Reads once whatever the manager sends, at most 16 bytes, then writes a
                    // three-byte reply.
                    in.read(new byte[16]);
                    client.getOutputStream().write(new byte[] {0x00, 0x01, 0x40});
                    // Holds the connection open for half a second so the manager can read the
                    // reply before the close.
                    Thread.sleep(500);
                }
                return null;
            });
            IPv4 host = IPv4.from(LOOPBACK.getHostAddress());
            done = new CountDownLatch(2);

            pingManager.startNewPings(Arrays.asList(
                    new Destination(Protocol.UDP, new Host(host, udpPeer.getLocalPort())),
                    new Destination(Protocol.TCP, new Host(host, tcpPeer.getLocalPort()))), callback);

            // Waits for both callbacks; false after 10 seconds fails the test instead of hanging
            // it.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals(Boolean.TRUE, results.get(Protocol.UDP));
            assertEquals(Boolean.TRUE, results.get(Protocol.TCP));
        }
    }

    @Test
    public void refusedTcpConnectionCountsAsFailed() throws Exception {
        int closedPort;
        // Binding and then closing a server socket yields a loopback port that nothing listens on,
        // so the connect is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, LOOPBACK)) {
            closedPort = socket.getLocalPort();
        }
        // One destination, so one callback ends the wait.
        done = new CountDownLatch(1);

        pingManager.startNewPings(Collections.singletonList(new Destination(Protocol.TCP,
                new Host(IPv4.from(LOOPBACK.getHostAddress()), closedPort))), callback);

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(Boolean.FALSE, results.get(Protocol.TCP));
    }
}
