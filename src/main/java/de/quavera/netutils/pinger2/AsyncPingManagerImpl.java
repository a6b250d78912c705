/*
 * Runs pings over non-blocking channels on one Selector loop (PingCallable), which runs as a task
 * on the given executor, while two more executor tasks (CallbackCallable) hand success and failure
 * results to the caller's PingCallback. startNewPings starts the three tasks once, then turns each
 * destination into a pending connection tagged with the current session number. On each pass the
 * loop starts up to MAX_CONCURRENT_CONNECTIONS pending connections, registers their channels and
 * passes readiness events to them. It then times out, reports and unregisters finished or stale
 * ones. cancelPings only bumps the session counter, and the loop drops or times out every older
 * connection. When the loop exits, it stops both callback tasks.
 */
package de.quavera.netutils.pinger2;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import de.quavera.netutils.data.Destination;
import de.quavera.netutils.data.PingInstance;
import de.quavera.netutils.pinger2.async.OpenVPNTCPAsyncPingConnection;
import de.quavera.netutils.pinger2.async.OpenVPNUDPAsyncPingConnection;
import de.quavera.netutils.pinger2.async.PingConnection;

import java.io.IOException;
import java.net.ConnectException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class AsyncPingManagerImpl extends PingManager {

    private final static String TAG = AsyncPingManagerImpl.class.getSimpleName();

    private ExecutorService service;
    private ConnectivityManager cm;

    private PingCallable pingCallable;
    private CallbackCallable<PingInstance> successfulCallbackCallable;
    private CallbackCallable<PingInstance> failedCallbackCallable;

    private Selector selector;

    /**
     * Selector.open can throw here, and createPingManager then falls back to the no-op manager.
     */
    public AsyncPingManagerImpl(final Application application, ExecutorService service) throws IOException {
        this.service = service;
        cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);

        pingCallable = new PingCallable();
        successfulCallbackCallable = new CallbackCallable<>("success", new CallableWithArg<PingInstance>() {
            @Override
            public void call(PingInstance param) {
                // Runs on the success task's thread and passes this manager and the instance to
                // the callback stored in the instance.
                param.callback.onSuccess(AsyncPingManagerImpl.this, param);
            }
        });
        failedCallbackCallable = new CallbackCallable<>("failed", new CallableWithArg<PingInstance>() {
            @Override
            public void call(PingInstance param) {
                param.callback.onFailed(AsyncPingManagerImpl.this, param);
            }
        });

        // The one selector for all connections; only the ping loop's own methods register, select
        // and unregister with it.
        selector = Selector.open();
    }

    @Override
    public void startNewPings(List<Destination> destinations, PingCallback callback) {
        // The three tasks are submitted only while the ping loop is not running; keepRunning is
        // claimed here atomically, so two quick calls before the executor starts it submit only
        // one set.
        if (pingCallable.keepRunning.compareAndSet(false, true)) {
            service.submit(pingCallable);
            service.submit(successfulCallbackCallable);
            service.submit(failedCallbackCallable);
        }
        // Destinations are queued on every call, also while the loop already runs; if the loop is
        // parked in waitForWork, the signal inside wakes it.
        pingCallable.addNewPingDestinations(destinations, callback);
    }

    @Override
    public void cancelPings() {
        // Every connection keeps the session it was created with, so after this increment all
        // earlier ones mismatch. Pending ones are dropped unstarted, selected keys are skipped,
        // and active ones are forced to time out in clearFinishedOrInactivePings.
        pingCallable.currentPingSession.incrementAndGet();
        pingCallable.cancelAllConnections.set(true);
    }

    @Override
    public void onSuccessfulPing(PingInstance instance) {
        // Only queues the instance; the callback itself runs later on the success task's thread,
        // not on the thread that reported the result.
        successfulCallbackCallable.add(instance);
    }

    @Override
    public void onFailedPing(PingInstance instance) {
        // Same hand-off as onSuccessfulPing, but to the failure task.
        failedCallbackCallable.add(instance);
    }

    /**
     * Attaching the connection to the key is how processActiveConnections and the cleanup pass
     * find the connection for a ready channel; the connection picks its own interest set.
     */
    private void register(PingConnection connection, SelectableChannel channel) throws IOException {
        channel.register(selector, connection.getInterestSet()).attach(connection);
    }

    /**
     * The key is looked up before the channel is closed. Its attachment is then cleared, so a key
     * that still turns up as selected is skipped by the null check in processActiveConnections.
     */
    private void unregister(SelectableChannel channel) throws IOException {
        SelectionKey key = channel.keyFor(selector);
        channel.close();
        key.attach(null);
        key.cancel();
    }

    private boolean hasNetwork() {
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network (null) counts as offline, as does one that exists but is not
        // connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private interface CallableWithArg<TYPE> {

        void call(TYPE param);
    }

    /**
     * Worker task that drains a queue and passes each item to its CallableWithArg on the executor
     * thread, sleeping on haveWork while the queue is empty, until stop() ends it.
     */
    private static class CallbackCallable<ITEM> implements Callable<Void> {
        private Lock lock;
        private Condition haveWork;
        private AtomicBoolean keepRunning;

        private final String id;

        private Queue<ITEM> list;
        private CallableWithArg<ITEM> callable;

        public CallbackCallable(String id, CallableWithArg<ITEM> callable) {
            this.lock = new ReentrantLock();
            this.haveWork = lock.newCondition();
            this.keepRunning = new AtomicBoolean(false);

            this.id = id;
            // A concurrent queue, so add() can append while call() iterates and removes without
            // taking the lock.
            this.list = new ConcurrentLinkedQueue<>();
            this.callable = callable;
        }

        /**
         * Adding and signalling under the same lock as the empty-check in call() means a waiting
         * worker cannot miss this signal between its check and its await.
         */
        public void add(ITEM item) {
            lock.lock();
            try {
                list.add(item);
                haveWork.signalAll();
            } finally {
                lock.unlock();
            }
        }

        @Override
        public Void call() throws Exception {
            keepRunning.set(true);
            while (keepRunning.get()) {
                // The unlocked check skips the lock when items are queued; the second check under
                // the lock pairs with add() and stop() so no wake-up is lost.
                if (list.isEmpty()) {
                    lock.lock();
                    try {
                        if (list.isEmpty()) {
                            // Woken by add() or stop(); after any wake-up the outer loop checks
                            // keepRunning and the queue again.
                            haveWork.awaitUninterruptibly();
                        }
                    } finally {
                        lock.unlock();
                    }
                }
                // Items are removed before their callback runs, so a callback that throws still
                // leaves the queue without that item, and this task goes on.
                Iterator<ITEM> iter = list.iterator();
                // keepRunning is checked per item, so stop() ends delivery after the current
                // callback even if items remain.
                while (keepRunning.get() && iter.hasNext()) {
                    ITEM instance = iter.next();
                    iter.remove();
                    try {
                        callable.call(instance);
                    } catch (RuntimeException e) {
                        Log.e(TAG, String.format("Exception occurred in %s callback - %s: %s",
                                id, e.getClass().getSimpleName(), e.getMessage()));
                    }
                }
            }
            // Items still queued when the task ends are dropped without a callback.
            list.clear();
            return null;
        }

        /**
         * Called from the ping loop thread; signalAll on a Condition needs the lock held, so it
         * is taken here.
         */
        public void stop() {
            keepRunning.set(false);
            lock.lock();
            try {
                list.clear();
                haveWork.signalAll();
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * The ping loop: it waits while there is nothing to do, otherwise it repeats start,
     * select-and-dispatch and cleanup passes until keepRunning goes false or an exception escapes
     * the inner handler.
     */
    private class PingCallable implements Callable<Void> {
        /**
         * Session counter starting at Long.MIN_VALUE; each cancelPings adds one, and connections
         * compare their stored value against it.
         */
        private AtomicLong currentPingSession = new AtomicLong(Long.MIN_VALUE);
        private AtomicBoolean cancelAllConnections = new AtomicBoolean(false);
        private Lock lock = new ReentrantLock();
        private Condition haveWork = lock.newCondition();
        private Condition isEmpty = lock.newCondition();
        private AtomicBoolean keepRunning = new AtomicBoolean(false);
        /**
         * Filled from caller threads by addNewPingDestinations under the lock and drained only by
         * the loop thread in startNewConnections.
         */
        private List<PingConnection> pendingConnection = new Vector<>();
        /**
         * A TreeSet with no comparator, so each PingConnection must be Comparable, and compareTo
         * decides both order and whether two connections count as the same entry.
         */
        private Set<PingConnection> activeConnections = new TreeSet<>();
        /**
         * One 1600-byte buffer shared by all reads and writes; it is wiped and reset before each
         * handler call, which works because only the loop thread uses it.
         */
        private final byte[] data = new byte[1600];
        private final ByteBuffer buffer = ByteBuffer.wrap(data);

        {
            // Network byte order, spelled out even though a wrapped ByteBuffer already starts
            // big-endian.
            buffer.order(ByteOrder.BIG_ENDIAN);
        }

        /**
         * @return {@code true} - if there were no pings active and the thread waited for new work</br>
         * {@code false} - otherwise
         */
        private boolean waitForWork() {
            lock.lock();
            try {
                if (pendingConnection.isEmpty() && activeConnections.isEmpty()) {
                    isEmpty.signalAll();
                    haveWork.awaitUninterruptibly();
                } else {
                    return false;
                }
            } finally {
                lock.unlock();
            }
            return true;
        }

        public void addNewPingDestinations(Collection<Destination> destinations, PingCallback callback) {
            // Connections are tagged with the session current at this call, so a later cancelPings
            // makes them stale.
            long currentSession = currentPingSession.get();
            lock.lock();
            try {
                //convert to internal ping connection
                List<PingConnection> pingConnections = new LinkedList<>();
                for (Destination destination : destinations) {
                    // Only UDP and TCP produce a connection; a destination with any other protocol
                    // is skipped and never reaches a callback.
                    switch (destination.getProtocol()) {
                        case UDP:
                            pingConnections.add(new OpenVPNUDPAsyncPingConnection(currentSession, new PingInstance(destination, callback)));
                            break;
                        case TCP:
                            pingConnections.add(new OpenVPNTCPAsyncPingConnection(currentSession, new PingInstance(destination, callback)));
                            break;
                    }
                }
                //add pending connections
                pendingConnection.addAll(pingConnections);
                haveWork.signalAll(); // signal that there is work
            } finally {
                lock.unlock();
            }
        }

        private void addActiveConnection(PingConnection connection) {
            lock.lock();
            try {
                activeConnections.add(connection);
            } finally {
                lock.unlock();
            }
        }

        private void removeActiveConnection(PingConnection connection) {
            lock.lock();
            try {
                activeConnections.remove(connection);
            } finally {
                lock.unlock();
            }
        }

        @Override
        public Void call() throws Exception {
            Thread.currentThread().setName(PingCallable.class.getSimpleName());
            keepRunning.set(true);
            try {
                while (keepRunning.get()) {
                    // After a wait the loop starts over, so keepRunning is checked again and the
                    // collections are re-read.
                    if (waitForWork()) {
                        continue; //i.e. there is nothing to do
                    }

                    // An exception in one pass is only logged and the loop goes on with the next
                    // pass.
                    try {
                        startNewConnections();
                        processActiveConnections();
                        clearFinishedOrInactivePings();
                    } catch (Exception e) {
                        Log.i(TAG, String.format("%s occurred: %s", e.getClass().getSimpleName(), e.getMessage()));
                    }
                }//end while
            } catch (Exception e) {
                Log.i(TAG, String.format("Exception occurred: %s", e.getClass().getSimpleName()));
                //print stack trace
                Log.i(TAG, Log.getStackTraceString(e));
            } finally {
                //this is not properly synchronized with keepRunning.
                keepRunning.set(false);
                // Stopping the callback tasks drops any queued results. A later startNewPings
                // submits all three tasks again, because keepRunning is now false.
                successfulCallbackCallable.stop();
                failedCallbackCallable.stop();
            }
            return null;
        }

        /**
         * Starts connections until MAX_CONCURRENT_CONNECTIONS are active. With 7 active and 5
         * pending, 3 start and 2 wait for a later pass. Connections that fail or are stale never
         * become active, so they do not use up slots.
         */
        private void startNewConnections() throws IOException {
            Iterator<PingConnection> pending_iter = pendingConnection.iterator();
            while (activeConnections.size() < MAX_CONCURRENT_CONNECTIONS
                    && pending_iter.hasNext()) {
                PingConnection connection = pending_iter.next();
                pending_iter.remove();
                // Without a network the connection is failed and finished at once, with no channel
                // registered.
                if (!hasNetwork()) {
                    connection.onConnectionError();
                    connection.onFinishedConnection(AsyncPingManagerImpl.this);
                    continue;
                }
                // A connection from a cancelled session is removed from pending without any
                // callback.
                if (connection.getSession() == currentPingSession.get()) {
                    boolean register = true;
                    try {
                        connection.onStarted();
                    } catch (ConnectException e) {
                        connection.onConnectionError();
                        connection.onFinishedConnection(AsyncPingManagerImpl.this);
                        register = false;
                        try {
                            connection.getChannel().close();
                        } catch (Exception ignore) {
                            //EMPTY
                        }
                    }
                    if (register) {
                        try {
                            register(connection, connection.getChannel());
                            addActiveConnection(connection);
                        } catch (Exception e) {
                            Log.e(TAG, String.format("Exception occurred - %s: %s", e.getClass().getSimpleName(), e.getMessage()));
                        }
                    }
                }
            }
        }

        /**
         * Substring test: true if any of the strings occurs in origin. A null origin or an empty
         * list gives false; "connect failed (Connection refused)" matches "Connection refused".
         */
        private boolean hasAnyOf(String origin, String... toCheck) {
            if (origin != null && toCheck != null && toCheck.length != 0) {
                //no guarantee that toCheck-contains only distinct values
                for (String test : toCheck) {
                    if (origin.indexOf(test) != -1) {
                        return true;
                    }
                }
            }
            return false;
        }

        private void processActiveConnections() throws IOException {
            // The 100 ms limit makes select return even with no events, so pending connections and
            // timeouts are still handled on each pass.
            if (selector.select(100) > 0) { //timeout so that processingLoop keeps updated.
                Set<SelectionKey> selectedKeys = selector.selectedKeys();
                Iterator<SelectionKey> iter = selectedKeys.iterator();//TODO don't use iterator when we feedback infos
                try {
                    while (iter.hasNext()) {
                        SelectionKey key = iter.next();
                        iter.remove();
                        PingConnection connection = (PingConnection) key.attachment();
                        if (connection == null) { //means that we are not responsible for this connection
                            continue;
                        } else if (connection.getSession() != currentPingSession.get()) {
                            //a canceled connection, should not happen, since we do an onTimeout if a ping is canceled
                            continue;
                        }
                        SelectableChannel channel = key.channel();
                        if (!hasNetwork()) {
                            connection.onConnectionError();
                        } else {
                            try {
                                if (key.isConnectable()) {
                                    connection.onConnectable(channel);
                                }
                                if (key.isWritable()) {
                                    // The buffer is zeroed and reset to position 0, limit 1600
                                    // before each handler, so no bytes from another connection
                                    // carry over.
                                    Arrays.fill(data, (byte) 0);
                                    ((Buffer) buffer).clear();
                                    connection.onWritable(channel, buffer);
                                }
                                if (key.isReadable()) {
                                    Arrays.fill(data, (byte) 0);
                                    ((Buffer) buffer).clear();
                                    connection.onReadable(channel, buffer);
                                }
                            } catch (IOException e) {
                                final String msg = e.getMessage();
                                // Every branch times the connection out; they differ only in
                                // whether the message is logged, and null messages and the listed
                                // network errors are not logged.
                                if (msg == null) {
                                    connection.enableTimedout();
                                } else if (hasAnyOf(msg, "Connection refused",
                                        "Connection reset by peer",
                                        "Connection timed out",
                                        "Software caused connection abort",
                                        "Operation not permitted")) {
                                    connection.enableTimedout();
                                } else {
                                    Log.e(TAG, String.format("Exception occurred inside ping loop - %s: %s",
                                            e.getClass().getSimpleName(), e.getMessage()));
                                    connection.enableTimedout();
                                }
                            } catch (Exception e) {
                                Log.e(TAG, String.format("Exception occurred inside ping loop - %s: %s",
                                        e.getClass().getSimpleName(), e.getMessage()));
                                connection.enableTimedout();
                            }
                            // The timeout is applied right away so the finished check below can
                            // report and remove the connection in this same pass.
                            if (connection.isTimedout()) {
                                connection.onTimeout();
                            }
                        }
                        // A finished connection is reported first, then its channel is closed and
                        // its key cancelled, and then it leaves the active set, which frees a slot
                        // for startNewConnections.
                        if (connection.hasState(PingConnection.PingState.finished)) {
                            connection.onFinishedConnection(AsyncPingManagerImpl.this);
                            unregister(channel);
                            removeActiveConnection(connection);
                        }
                    } //end while
                } finally {
                    // The selected-key set is emptied even if an exception leaves the loop early,
                    // so stale keys are not handled again on the next select.
                    selectedKeys.clear();
                }
            }
        }

        private void clearFinishedOrInactivePings() throws IOException {
            // Walks every registered key, not just the selected ones, so connections that flag a
            // timeout or belong to a cancelled session are ended even without I/O events.
            for (SelectionKey key : selector.keys()) { //technically this during a tick we could have up to MAX_CONCURRENT_CONNECTION more connections in this loop
                PingConnection connection = (PingConnection) key.attachment();
                SelectableChannel channel = key.channel();
                // Keys already cancelled through unregister stay in the key set until the next
                // select and are skipped here.
                if (!key.isValid())
                    continue;
                try {
                    // A session mismatch forces onTimeout; this is how cancelPings ends pings that
                    // are already active.
                    if (connection.isTimedout()
                            || connection.getSession() != currentPingSession.get()) {
                        connection.onTimeout();
                    }
                    //maybe we have closed our connection already.
                    if (connection.hasState(PingConnection.PingState.finished)) {
                        connection.onFinishedConnection(AsyncPingManagerImpl.this);
                        unregister(channel);
                        removeActiveConnection(connection);
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.format("Exception occurred during connection cleanup - %s: %s",
                            e.getClass().getSimpleName(), e.getMessage()));
                }
            } //end checking for finished or inactive pings
        }
    }//end PingCallable
}
