package de.quavera.netutils.destinationselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravelio.netutils.model.IPv4;

import de.quavera.netutils.pinger2.PingManager;
import de.quavera.openvpn.data.VPNServerCandidate;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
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

/** The selector ranks servers by the pings it measures (servers on loopback addresses). */
@RunWith(RobolectricTestRunner.class)
public class ServerCandidateSelectorImplV4Test {

    private ExecutorService service;

    @Before
    public void setUp() {
        // Daemon threads cannot keep the JVM alive, for example a server still blocked in receive.
        service = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        });
    }

    @After
    public void tearDown() {
        // shutdownNow interrupts the pool's tasks. A server blocked in receive ends when the
        // test's try block closes its socket.
        service.shutdownNow();
    }

    /** Answers one datagram after the given delay. */
    private DatagramSocket openServer(String address, long delayMillis) throws Exception {
        // Port 0 lets the system choose a free port, which the test reads back with getLocalPort.
        DatagramSocket server = new DatagramSocket(0, InetAddress.getByName(address));
        service.submit(() -> {
            DatagramPacket packet = new DatagramPacket(new byte[64], 64);
            // Only the first datagram is answered, and the reply goes to the address that sent it.
            server.receive(packet);
            // The delay makes this server's reply slower by that many milliseconds.
            Thread.sleep(delayMillis);
            server.send(new DatagramPacket(new byte[] {0x40}, 1, packet.getSocketAddress()));
            return null;
        });
        return server;
    }

    @Test
    public void fasterServerComesFirst() throws Exception {
        // The slow server waits 200 ms and the fast one replies at once, a gap the ranking must
        // reflect.
        try (DatagramSocket slow = openServer("127.0.0.1", 200);
             DatagramSocket fast = openServer("127.0.0.2", 0)) {
            // Each candidate's only UDP port is its server's port, and the TCP port list is null.
            VPNServerCandidate slowCandidate = new VPNServerCandidate(IPv4.from("127.0.0.1"),
                    null, Collections.singletonList(slow.getLocalPort()), null, null);
            VPNServerCandidate fastCandidate = new VPNServerCandidate(IPv4.from("127.0.0.2"),
                    null, Collections.singletonList(fast.getLocalPort()), null, null);
            // The callback fills this list on a selector thread. The test reads it only after
            // await, and the latch makes those writes visible.
            List<ServerCandidate> selected = new ArrayList<>();
            CountDownLatch done = new CountDownLatch(1);
            // A fixed seed makes any random choice the selector draws repeat from run to run.
            ServerCandidateSelector selector = new ServerCandidateSelectorImplV4(new Random(1), service,
                    PingManager.createPingManager(RuntimeEnvironment.getApplication(), service));

            selector.select(Arrays.asList(slowCandidate, fastCandidate),
                    ServerCandidateSelector.ConnectionStrategy.USE_UDP_ONLY,
                    new ServerCandidateSelectorCallback() {
                        @Override
                        public void onDestinationSelected(List<? extends SelectionResult> result) {
                            // The result's order is copied as given, so the assertion below checks
                            // the ranking.
                            for (SelectionResult entry : result) {
                                selected.add(entry.getCandidate());
                            }
                            done.countDown();
                        }

                        @Override
                        public void onSelectionFailed() {
                            // Failure also releases the latch, so the test does not wait the full
                            // 10 s; the empty list then fails the assertEquals.
                            done.countDown();
                        }
                    });

            assertTrue(done.await(10, TimeUnit.SECONDS));
            // Both candidates must be present, with the fast one first.
            assertEquals(Arrays.asList(fastCandidate, slowCandidate), selected);
        }
    }

    @Test
    public void serversWithOnlyTcpPortsFailAUdpOnlySelection() throws Exception {
        // The candidate has only a TCP port, 443, and nothing a UDP-only selection can use.
        VPNServerCandidate candidate = new VPNServerCandidate(IPv4.from("127.0.0.1"),
                Collections.singletonList(443), null, null, null);
        CountDownLatch failed = new CountDownLatch(1);
        ServerCandidateSelector selector = new ServerCandidateSelectorImplV4(new Random(1), service,
                PingManager.createPingManager(RuntimeEnvironment.getApplication(), service));

        selector.select(Collections.singletonList(candidate),
                ServerCandidateSelector.ConnectionStrategy.USE_UDP_ONLY,
                new ServerCandidateSelectorCallback() {
                    // A success leaves the latch untouched, so the await below times out and the
                    // test fails.
                    @Override
                    public void onDestinationSelected(List<? extends SelectionResult> result) {
                    }

                    @Override
                    public void onSelectionFailed() {
                        failed.countDown();
                    }
                });

        assertTrue("onSelectionFailed was not called", failed.await(10, TimeUnit.SECONDS));
    }
}
