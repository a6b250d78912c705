/*
 * Picks server destinations asynchronously by pinging the UDP and TCP ports of the given
 * candidates, then hands the sorted results to a callback. select passes the work to the executor.
 * There a session task expands the candidates into shuffled per-protocol destination lists and
 * starts the worker for the protocol the strategy names first. Each worker runs one ping round and
 * counts callbacks; the round ends early after three replies under 100 ms, or when the callback
 * count reaches its destination count. It then either delivers the shared result list or, under a
 * try-then strategy with fewer than three replies under 500 ms, submits the other protocol's
 * worker, which appends to the same list.
 */
package de.quavera.netutils.destinationselector;

import android.util.Log;

import de.quavera.netutils.data.Destination;
import de.quavera.netutils.data.Host;
import com.dravelio.netutils.model.IPv4;
import de.quavera.netutils.data.PingInstance;
import de.quavera.netutils.data.Protocol;
import de.quavera.netutils.pinger2.PingManager;

import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ServerCandidateSelectorImplV4 implements ServerCandidateSelector {
    private static final String TAG = "ServerCandidateSelectorImplV4";

    /**
     * Used only to shuffle the destination lists, so the order destinations reach the ping manager
     * changes between selections.
     */
    private final Random random;
    /**
     * Runs the session task and both workers; workers also submit each other through it for a
     * fallback round.
     */
    private final ExecutorService service;
    private final PingManager pingManager;

    /**
     * Thresholds in nanoseconds (100,000,000 and 500,000,000), compared against finished minus
     * started of a ping's first entry. A reply under the soft limit counts toward softCount and
     * hardCount, one under the hard limit only toward hardCount, and slower replies toward
     * neither, though they are still kept in the result.
     */
    private static final long RESPONSE_TIME_SOFT_EXIT = TimeUnit.MILLISECONDS.toNanos(100);
    private static final long RESPONSE_TIME_HARD_EXIT = TimeUnit.MILLISECONDS.toNanos(500);
    /**
     * Three replies under 100 ms end a round early; fewer than three under 500 ms at the end of a
     * try-then round starts the other protocol.
     */
    private static final int MIN_SUCCESS_PING_COUNT = 3;

    public ServerCandidateSelectorImplV4(Random random, ExecutorService service, PingManager pingManager) {
        this.random = random;
        this.service = service;
        this.pingManager = pingManager;
    }

    @Override
    public void select(final List<? extends ServerCandidate> candidates, final ConnectionStrategy connectionStrategy,
            final ServerCandidateSelectorCallback callback) {
        // Returns at once; the outcome arrives only through the callback.
        service.submit(new StartSelectionCallable(candidates, connectionStrategy, callback));
    }

    /**
     * Pairs a ping result with the candidate whose IP was pinged; candidate is null when no
     * candidate's IP matches the pinged host.
     */
    public static class ResultEntry implements Comparable<ResultEntry>, ServerCandidateSelectorCallback.SelectionResult {
        public final ServerCandidate candidate;
        public final PingInstance instance;

        public ResultEntry(ServerCandidate candidate, PingInstance instance) {
            this.candidate = candidate;
            this.instance = instance;
        }

        // UDP results sort before TCP results, then by response time
        @Override
        public int compareTo(ResultEntry another) {
            final Protocol protocol1 = this.instance.getProtocoll();
            final Protocol protocol2 = another.instance.getProtocoll();

            if (protocol1 != protocol2)
                return protocol1 == Protocol.UDP ? -1 : 1;

            // Only the first entry of each ping is compared, so each instance must hold at least
            // one entry; for two UDP results of 80 ms and 40 ms, the 40 ms one sorts first.
            final PingInstance.PingEntry entry1 = this.instance.getEntries().get(0);
            final PingInstance.PingEntry entry2 = another.instance.getEntries().get(0);

            final long responseTime1 = entry1.finished - entry1.started;
            final long responseTime2 = entry2.finished - entry2.started;

            return compare(responseTime1, responseTime2);
        }

        /**
         * Same ordering as Long.compare: 3 and 5 give -1, 5 and 5 give 0, 5 and 3 give 1.
         */
        private static int compare(long x, long y) {
            return x < y ? -1 : (x == y ? 0 : 1);
        }

        @Override
        public ServerCandidate getCandidate() {
            return candidate;
        }

        @Override
        public Destination getDestination() {
            return instance.getDestination();
        }
    }

    /**
     * Holds one selection's inputs and builds both workers around one result list, so whichever
     * workers run append into that list and it is sorted as a whole on delivery.
     */
    private class StartSelectionCallable implements Callable<Void> {
        private final ConnectionStrategy connectionStrategy;
        private final List<? extends ServerCandidate> candidates;
        private final ServerCandidateSelectorCallback callback;

        private final UDPServerWorkerCallable udpWorker;
        private final TCPServerWorkerCallable tcpWorker;

        public StartSelectionCallable(List<? extends ServerCandidate> candidates, ConnectionStrategy connectionStrategy,
                ServerCandidateSelectorCallback callback) {
            this.connectionStrategy = connectionStrategy;
            this.candidates = candidates;
            this.callback = callback;

            // Vector synchronizes each call, so appends from both workers' ping callbacks go into
            // one list without a shared lock.
            List<ResultEntry> sharedResult = new Vector<>();
            this.udpWorker = new UDPServerWorkerCallable(this, sharedResult, callback);
            this.tcpWorker = new TCPServerWorkerCallable(this, sharedResult, callback);
        }

        @Override
        public Void call() throws Exception {
            // An empty candidate list fails at once. A non-empty list with no ports of a protocol
            // is handled by that protocol's worker, as no ping callback would reach the final count.
            if (candidates.isEmpty()) {
                callback.onSelectionFailed();
                return null;
            }

            // Each candidate adds one destination per port: UDP ports 1 and 2 plus TCP port 3 give
            // two UDP destinations and one TCP destination, and a repeated port gives a repeated
            // destination.
            final List<Destination> workUDP = new Vector<>();
            final List<Destination> workTCP = new Vector<>();
            for (ServerCandidate candidate : candidates) {
                final IPv4 ip = candidate.getIP();

                for (Integer port : candidate.getUDPPorts())
                    workUDP.add(new Destination(Protocol.UDP, new Host(ip, port)));

                for (Integer port : candidate.getTCPPorts())
                    workTCP.add(new Destination(Protocol.TCP, new Host(ip, port)));
            }

            Collections.shuffle(workUDP, random);
            Collections.shuffle(workTCP, random);

            // Both workers get their lists before either is submitted, so a fallback round started
            // later from a callback finds its work ready.
            udpWorker.setWork(candidates, workUDP);
            tcpWorker.setWork(candidates, workTCP);

            // Only the first protocol starts here; the second runs only if the first worker
            // submits it. A strategy outside these four cases starts nothing and never calls the
            // callback.
            switch (connectionStrategy) {
                case USE_UDP_ONLY:
                case TRY_UDP_AND_THEN_TCP:
                    service.submit(udpWorker);
                    break;
                case USE_TCP_ONLY:
                case TRY_TCP_AND_THEN_UDP:
                    service.submit(tcpWorker);
                    break;
            }

            return null;
        }
    }

    /**
     * Runs one UDP round and is that round's ping callback; the lock guards the three int
     * counters, while the atomic count gives each callback its arrival number before it takes the
     * lock.
     */
    private class UDPServerWorkerCallable implements Callable<Void>, PingManager.PingCallback {
        private final StartSelectionCallable selectionSession;

        private final List<ResultEntry> result;
        private final ServerCandidateSelectorCallback callback;

        private List<? extends ServerCandidate> candidates;
        private List<Destination> workUDP;

        private Lock lock = new ReentrantLock();
        private AtomicInteger count = new AtomicInteger(0);
        /**
         * maxCount is the round's destination count; softCount and hardCount tally replies under
         * 100 ms and under 500 ms. The TCP worker reads hardCount to choose between delivery and
         * failure.
         */
        private int maxCount = 0, softCount = 0, hardCount = 0;

        public UDPServerWorkerCallable(StartSelectionCallable selectionSession, List<ResultEntry> result,
                ServerCandidateSelectorCallback callback) {
            this.selectionSession = selectionSession;
            this.result = result;
            this.callback = callback;
        }

        public void setWork(List<? extends ServerCandidate> candidates, List<Destination> workUDP) {
            this.candidates = candidates;
            this.workUDP = workUDP;
        }

        @Override
        public Void call() throws Exception {
            try {
                lock.lock();
                try {
                    // Counters restart at zero for the round, but the shared result list is not
                    // cleared, so entries from an earlier TCP round stay in it.
                    maxCount = workUDP.size();
                    count.set(0);
                    softCount = 0;
                    hardCount = 0;
                } finally {
                    lock.unlock();
                }

                // Under USE_UDP_ONLY the TCP worker never ran, so its hardCount is 0 and selection
                // fails; after a TCP round that fell back, any TCP reply under 500 ms is enough to
                // deliver.
                if (workUDP.isEmpty()) {
                    if (selectionSession.connectionStrategy == ConnectionStrategy.TRY_UDP_AND_THEN_TCP) {
                        service.submit(selectionSession.tcpWorker);
                    } else if (selectionSession.tcpWorker.hardCount > 0) {
                        Collections.sort(result);
                        callback.onDestinationSelected(result);
                    } else {
                        callback.onSelectionFailed();
                    }
                    return null;
                }

                Log.i(TAG, "UDP pings started");

                // The round ends when the number of onSuccess and onFailed calls reaches maxCount.
                pingManager.startNewPings(workUDP, this);
            } catch (Exception ex) {
                // Exceptions are logged and swallowed; this path calls no callback.
                Log.e(UDPServerWorkerCallable.class.getSimpleName(),
                        String.format("Exception occurred - %s", ex.getClass().getSimpleName()));
                Log.e(UDPServerWorkerCallable.class.getSimpleName(), Log.getStackTraceString(ex));
            }

            return null;
        }

        /**
         * Linear search by IP returning the first matching candidate, or null; with two candidates
         * on one IP, results always attach to the first.
         */
        private ServerCandidate findCandidate(IPv4 ip) {
            for (ServerCandidate candidate : candidates)
                if (ip.equals(candidate.getIP()))
                    return candidate;

            return null;
        }

        @Override
        public void onSuccess(PingManager manager, PingInstance instance) {
            // Incremented before the lock, so callbacks ignored below still count; the value taken
            // here, not a later read, decides which callback is the round's last.
            final int cnt = count.incrementAndGet();

            lock.lock();
            try {
                {
                    // Once the round has ended early, late replies are ignored.
                    if (softCount >= MIN_SUCCESS_PING_COUNT)
                        return;

                    final PingInstance.PingEntry entry = instance.getEntries().get(0);
                    // A reply of 70 ms raises both counters, 300 ms only hardCount, 700 ms
                    // neither; all three are added to the result.
                    if (entry.finished - entry.started < RESPONSE_TIME_SOFT_EXIT) {
                        ++softCount;
                        ++hardCount;
                    } else if (entry.finished - entry.started < RESPONSE_TIME_HARD_EXIT) {
                        ++hardCount;
                    }

                    result.add(new ResultEntry(findCandidate(instance.getHost()), instance));

                    // With replies of 40, 250, 90 and 60 ms, the fourth brings softCount to 3:
                    // pending pings are cancelled, the sorted list is delivered, and the guard
                    // above drops any later callback.
                    if (softCount >= MIN_SUCCESS_PING_COUNT) {
                        Log.i(TAG, "UDP pings finished");

                        pingManager.cancelPings();

                        Collections.sort(result);
                        callback.onDestinationSelected(result);
                    } else if (cnt == maxCount) {
                        Log.i(TAG, String.format("UDP pings finished (%d success / %d failed)", hardCount,
                                maxCount - hardCount));

                        boolean tryTCP = false;
                        switch (selectionSession.connectionStrategy) {
                            case TRY_UDP_AND_THEN_TCP:
                                tryTCP = true;
                                break;
                        }

                        // Under TRY_UDP_AND_THEN_TCP, two replies under 500 ms give hardCount 2
                        // and the TCP round starts, adding to the same list; three or more deliver
                        // now. This reply was just added, so the list is never empty here.
                        if (tryTCP && hardCount < MIN_SUCCESS_PING_COUNT) {
                            service.submit(selectionSession.tcpWorker);
                        } else {
                            Collections.sort(result);
                            callback.onDestinationSelected(result);
                        }
                    }
                }
            } catch (Exception ex) {
                // Errors inside the locked block are logged at info level, and the finally still
                // releases the lock.
                Log.i(TAG, String.format("Exception occurred: %s", ex.getClass().getSimpleName()));
            } finally {
                lock.unlock();
            }
        }

        @Override
        public void onFailed(PingManager manager, PingInstance instance) {
            // Failures count toward maxCount like replies but change no counter and add nothing to
            // the result.
            final int cnt = count.incrementAndGet();

            lock.lock();
            try {
                {
                    // Once the round has ended early, late failures are ignored.
                    if (softCount >= MIN_SUCCESS_PING_COUNT)
                        return;

                    if (cnt == maxCount) {
                        Log.i(TAG, String.format("UDP pings finished (%d success / %d failed)", hardCount,
                                maxCount - hardCount));

                        boolean tryTCP = false;
                        switch (selectionSession.connectionStrategy) {
                            case TRY_UDP_AND_THEN_TCP:
                                tryTCP = true;
                                break;
                        }

                        if (tryTCP && hardCount < MIN_SUCCESS_PING_COUNT) {
                            service.submit(selectionSession.tcpWorker);
                        } else {
                            // Unlike onSuccess, this path can be reached with no fast-enough reply
                            // at all; hardCount of zero in this round and an earlier TCP round
                            // reports failure instead of handing over a list that may hold only
                            // slow results.
                            if (hardCount > 0 || selectionSession.tcpWorker.hardCount > 0) {
                                Collections.sort(result);
                                callback.onDestinationSelected(result);
                            } else {
                                callback.onSelectionFailed();
                            }
                        }
                    }
                }
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Mirror of the UDP worker for TCP destinations with the protocols swapped: it falls back to
     * UDP under TRY_TCP_AND_THEN_UDP and reads the UDP worker's hardCount to choose between
     * delivery and failure. Unlike the UDP worker, call and onSuccess catch no exceptions.
     */
    private class TCPServerWorkerCallable implements Callable<Void>, PingManager.PingCallback {
        private final StartSelectionCallable selectionSession;

        private final List<ResultEntry> result;
        private final ServerCandidateSelectorCallback callback;

        private List<? extends ServerCandidate> candidates;
        private List<Destination> workTCP;

        private Lock lock = new ReentrantLock();
        private AtomicInteger count = new AtomicInteger(0);
        private int maxCount = 0, softCount = 0, hardCount = 0;

        public TCPServerWorkerCallable(StartSelectionCallable selectionSession, List<ResultEntry> result,
                ServerCandidateSelectorCallback callback) {
            this.selectionSession = selectionSession;
            this.result = result;
            this.callback = callback;
        }

        public void setWork(List<? extends ServerCandidate> candidates, List<Destination> workTCP) {
            this.candidates = candidates;
            this.workTCP = workTCP;
        }

        @Override
        public Void call() throws Exception {
            lock.lock();
            try {
                // Counters restart at zero, while UDP entries already in the shared list are kept
                // and sorted ahead of TCP ones on delivery.
                maxCount = workTCP.size();
                count.set(0);
                softCount = 0;
                hardCount = 0;
            } finally {
                lock.unlock();
            }

            // Under USE_TCP_ONLY the UDP worker never ran, so its hardCount is 0 and selection
            // fails; after a UDP round that fell back, any UDP reply under 500 ms is enough to
            // deliver.
            if (workTCP.isEmpty()) {
                if (selectionSession.connectionStrategy == ConnectionStrategy.TRY_TCP_AND_THEN_UDP) {
                    service.submit(selectionSession.udpWorker);
                } else if (selectionSession.udpWorker.hardCount > 0) {
                    Collections.sort(result);
                    callback.onDestinationSelected(result);
                } else {
                    callback.onSelectionFailed();
                }
                return null;
            }

            Log.i(TAG, "TCP pings started");

            // The round ends when the number of onSuccess and onFailed calls reaches maxCount.
            pingManager.startNewPings(workTCP, this);

            return null;
        }

        /**
         * First candidate whose IP equals the pinged host, or null when none matches.
         */
        private ServerCandidate findCandidate(IPv4 ip) {
            for (ServerCandidate candidate : candidates)
                if (ip.equals(candidate.getIP()))
                    return candidate;

            return null;
        }

        @Override
        public void onSuccess(PingManager manager, PingInstance instance) {
            // Counted before the lock, so every callback, ignored or not, moves the round toward
            // maxCount.
            final int cnt = count.incrementAndGet();

            lock.lock();
            try {
                // Once the round has ended early, late replies are ignored.
                if (softCount >= MIN_SUCCESS_PING_COUNT)
                    return;

                final PingInstance.PingEntry entry = instance.getEntries().get(0);
                // Same classification as UDP: 50 ms raises both counters, 400 ms only hardCount,
                // 900 ms neither.
                if (entry.finished - entry.started < RESPONSE_TIME_SOFT_EXIT) {
                    ++softCount;
                    ++hardCount;
                } else if (entry.finished - entry.started < RESPONSE_TIME_HARD_EXIT) {
                    ++hardCount;
                }

                result.add(new ResultEntry(findCandidate(instance.getHost()), instance));

                // A third reply under 100 ms cancels pending pings and delivers at once; later
                // callbacks stop at the guard above.
                if (softCount >= MIN_SUCCESS_PING_COUNT) {
                    Log.i(TAG, "TCP pings finished");

                    pingManager.cancelPings();

                    Collections.sort(result);
                    callback.onDestinationSelected(result);
                } else if (cnt == maxCount) {
                    Log.i(TAG, String.format("TCP pings finished (%d success / %d failed)", hardCount,
                            maxCount - hardCount));

                    boolean tryUDP = false;
                    switch (selectionSession.connectionStrategy) {
                        case TRY_TCP_AND_THEN_UDP:
                            tryUDP = true;
                            break;
                    }

                    // Under TRY_TCP_AND_THEN_UDP, fewer than three TCP replies under 500 ms start
                    // the UDP round; otherwise the list, which holds at least this reply, is
                    // delivered.
                    if (tryUDP && hardCount < MIN_SUCCESS_PING_COUNT) {
                        service.submit(selectionSession.udpWorker);
                    } else {
                        Collections.sort(result);
                        callback.onDestinationSelected(result);
                    }
                }
            } finally {
                lock.unlock();
            }
        }

        @Override
        public void onFailed(PingManager manager, PingInstance instance) {
            // A failure only advances the count; it adds no result entry and changes no counter.
            final int cnt = count.incrementAndGet();

            lock.lock();
            try {
                // Once the round has ended early, late failures are ignored.
                if (softCount >= MIN_SUCCESS_PING_COUNT)
                    return;

                if (cnt == maxCount) {
                    Log.i(TAG, String.format("TCP pings finished (%d success / %d failed)", hardCount,
                            maxCount - hardCount));

                    boolean tryUDP = false;
                    switch (selectionSession.connectionStrategy) {
                        case TRY_TCP_AND_THEN_UDP:
                            tryUDP = true;
                            break;
                    }

                    if (tryUDP && hardCount < MIN_SUCCESS_PING_COUNT) {
                        service.submit(selectionSession.udpWorker);
                    } else {
                        // With no reply under 500 ms in this round or an earlier UDP round the
                        // selection fails, even when slower replies were recorded in the result.
                        if (hardCount > 0 || selectionSession.udpWorker.hardCount > 0) {
                            Collections.sort(result);
                            callback.onDestinationSelected(result);
                        } else {
                            callback.onSelectionFailed();
                        }
                    }
                }
            } finally {
                lock.unlock();
            }
        }
    }

}
