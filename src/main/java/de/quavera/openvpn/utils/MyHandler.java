/*
 * Runs Runnables after a delay on a thread taken from a caller-supplied ExecutorService.
 * postDelayed stores each task with an absolute due time in a list shared with the worker and
 * guarded by one ReentrantLock. The worker polls that list under the same lock and runs and
 * removes each task whose time has passed. Nothing runs until start has submitted the worker, and
 * stop ends polling after the current pass.
 */
package de.quavera.openvpn.utils;

import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.collections4.list.TreeList;

public class MyHandler {

    private TreeList<DelayEntry> list = new TreeList<>();
    private ReentrantLock lock = new ReentrantLock();
    private Worker worker = new Worker();

    public void start(ExecutorService executor) {
        // keepRunning turns true only once the worker's call has begun, so it shows a loop already
        // running.
        if (worker.keepRunning.get()) {
            // already started
            return;
        }
        executor.submit(worker);
    }

    public void stop() {
        worker.keepRunning.set(false);
    }

    /**
     * Converts the delay to an absolute nanoTime deadline; for example a delay of 250 gives now
     * plus 250,000,000 ns. While the worker holds the lock during a pass, this call waits for it.
     */
    public void postDelayed(Runnable r, long delay) {
        lock.lock();
        try {
            list.add(new DelayEntry(System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(delay), r));
        }
        finally {
            lock.unlock();
        }
    }

    private static void stayCalm() {
        try {
            Thread.sleep(100);
        }
        catch (Exception e) {}
    }

    private class Worker implements Callable<Void> {
        private AtomicBoolean keepRunning = new AtomicBoolean(false);
        @Override
        public Void call() throws Exception {
            keepRunning.set(true);
            while (keepRunning.get()) {
                // Tasks run while the lock is held, so a task may itself call postDelayed on this
                // thread because the lock is reentrant.
                lock.lock();
                try {
                    if (!list.isEmpty()) {
                        long now = System.nanoTime();
                        // Iterates over a copy so that entries can be removed from the live list
                        // during the scan. Entries are visited in insertion order, not by due
                        // time.
                        Iterator<DelayEntry> it = new TreeList<>(list).iterator();
                        while (it.hasNext()) {
                            try {
                                DelayEntry de = it.next();
                                if (de.time <= now) {
                                    // Removed before running, so a task that throws is not
                                    // retried. Its exception is dropped and the scan goes on.
                                    list.remove(de);
                                    try {
                                        de.r.run();
                                    }
                                    catch (RuntimeException e) {}
                                }
                            }
                            finally {
                                // Sleeps about 100 ms after each entry visited, due or not, so a
                                // pass over n entries takes at least n times that while holding
                                // the lock.
                                stayCalm();
                            }
                        }
                    }
                }
                finally {
                    lock.unlock();
                    // Pauses about 100 ms between passes with the lock released, which also sets
                    // the polling granularity for due tasks.
                    stayCalm();
                }

            }
            return null;
        }
    }

    private static  class DelayEntry implements Comparable<DelayEntry> {
        public long time;
        public Runnable r;

        public DelayEntry(long t, Runnable run) {
            time = t;
            r = run;
        }

        @Override
        public int compareTo(DelayEntry o) {
            return Long.valueOf(time).compareTo(o.time);
        }
    }
}
