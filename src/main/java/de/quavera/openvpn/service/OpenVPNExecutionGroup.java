/*
 * Coordinates one OpenVPN run made of two tasks on a cached thread pool: the OpenVPNThread,
 * submitted when a connection starts, and the OpenVPNManagementThread, submitted by
 * startManagementThread. doPreExecute and doPostExecute keep a count of running tasks.
 * startPending covers the gap between submitting the OpenVPNThread and that count rising. Together
 * they stop a second start while a run is live. The last task to leave reports both exit codes to
 * the status listener, and stopping stops the management loop first, then the process thread and
 * the process itself.
 */
package de.quavera.openvpn.service;

import android.util.Log;

import de.quavera.openvpn.data.VPNConfiguration;
import de.quavera.openvpn.enums.OpenVPNStatusCode;
import de.quavera.openvpn.listener.AllOpenVPNStatusListeners;
import de.quavera.openvpn.utils.MyHandler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class OpenVPNExecutionGroup {

    private static final String TAG = OpenVPNExecutionGroup.class.getSimpleName();

    private final OpenVPNService vpnService;
    private final Thread.UncaughtExceptionHandler handler;
    private final MyHandler delayHandler;
    private final ExecutorService _exe;

    private final ReentrantLock lockStartEnd;
    private final ReentrantLock lockManagementThread;

    private final AtomicInteger runningThreads;
    private final AllOpenVPNStatusListeners statusListener;

    private OpenVPNThread openVPNThread;
    private volatile boolean startPending = false;
    private OpenVPNManagementThread openVPNManagementThread;


    public OpenVPNExecutionGroup(OpenVPNService vpnService, Thread.UncaughtExceptionHandler handler, AllOpenVPNStatusListeners statusListener) {
        this.runningThreads = new AtomicInteger(0);
        this.statusListener = statusListener;

        this.openVPNThread = null;
        this.openVPNManagementThread = null;


        lockStartEnd = new ReentrantLock();
        lockManagementThread = new ReentrantLock();

        this.vpnService = vpnService;
        this.handler = handler;
        this.delayHandler = new MyHandler();
        _exe = Executors.newCachedThreadPool();
        // The delay handler is started on the same pool as the worker tasks.
        delayHandler.start(_exe);
    }

    /**
     * Both threads must already exist; either being null throws NullPointerException.
     */
    void setOpenVPNExitCodes(OpenVPNStatusCode ovpnThreadExitCode, OpenVPNStatusCode ovpnManagementThreadExitCode, boolean killOpenVPN) {

        openVPNThread.setExitCode(ovpnThreadExitCode, true, killOpenVPN);
        openVPNManagementThread.setExitCode(ovpnManagementThreadExitCode, true, killOpenVPN);

        // kill the openvpn process if requested
        if(killOpenVPN) {
            openVPNThread.killOpenVPN();
        }
    }

    public boolean startOpenVPNConnection(VPNConfiguration configuration) {
        lockStartEnd.lock();
        try {
            StartOpenVPNThread startOpenVPNThread = new StartOpenVPNThread(configuration);
            // A start runs only when no task is counted and no start is pending; otherwise this
            // returns false.
            if(runningThreads.get() == 0 && !startPending) {
                // Runs on the caller's thread: it only notifies the service and submits the
                // OpenVPNThread, so this returns before the process starts.
                startOpenVPNThread.call();
                return true;
            }
            Log.i(TAG, ".startOpenVPNConnection -> runningThreads != 0");
        } catch (Exception e) {
            // Cleared on failure so a failed start doesn't block every later start.
            startPending = false;
            Log.i(OpenVPNExecutionGroup.class.getSimpleName(), String.format("Exception %s: %s", e.getClass().getSimpleName(), e.getMessage()));
        } finally {
            lockStartEnd.unlock();
        }
        return false;
    }


    public void stopOpenVPNConnection(OpenVPNStatusCode ovpnThreadExitCode, OpenVPNStatusCode ovpnManagementThreadExitCode) {
        // kill according to threads
        lockStartEnd.lock();
        try {
            // Does nothing when no task is counted. The management loop is stopped before the
            // process thread's loop and the kill, and any exception is swallowed.
            if(runningThreads.get() != 0) {
                if(openVPNManagementThread != null)
                    openVPNManagementThread.stopInputOutputLoop(ovpnManagementThreadExitCode);
                else
                    Log.i(OpenVPNExecutionGroup.class.getSimpleName(), "Error: can not close openvpn as there is no management interface setup");

                if(openVPNThread != null) {
                    openVPNThread.stopInputOutputLoop(ovpnThreadExitCode);
                    openVPNThread.killOpenVPN();
                }
                else
                    Log.i(OpenVPNExecutionGroup.class.getSimpleName(), "Error: can not close openvpn as there is no management interface setup");
            }
        } catch (Exception ignore) {
            // ignore exception
        }
        finally {
            lockStartEnd.unlock();
        }
    }

    public boolean doPreExecute(Class<?> classCaller) {
        // Also clears startPending, since the count now covers the running task. The count stays
        // incremented even when false is returned.
        int runningThreads_ = runningThreads.incrementAndGet();
        startPending = false;
        // Two is the limit, one OpenVPNThread plus one management thread; a third returns false.
        if(runningThreads_ == 1 || runningThreads_ == 2) {
            Log.i(classCaller.getSimpleName(), "Thread started");
            return true;
        } else {
            Log.i(classCaller.getSimpleName(), "Fatal error: Too many openvpn threads.");
            return false;
        }
    }

    public void doPostExecute(Class<?> classCaller, boolean broadcast) {

        Log.i(classCaller.getSimpleName(), "Thread exited");

        try {
            // Exceptions here, such as a null openVPNThread when reading exit codes, are caught
            // and logged so the calling task can still finish.
            int runningThreads_ = runningThreads.decrementAndGet();
            // The last thread to exit reports both exit codes once. A management thread never
            // started reports EXIT_UNKNOWN.
            if (runningThreads_ == 0) {
                statusListener.onOpenVPNExecutionGroupExit(
                        openVPNThread.getExitCode(), openVPNManagementThread != null ? openVPNManagementThread.getExitCode() : OpenVPNStatusCode.EXIT_UNKNOWN);
            }
        } catch(Exception e) {
            Log.i(OpenVPNExecutionGroup.class.getSimpleName(), String.format("Callable in doPostExecute threw an exception (%s)", e.getClass().getSimpleName()));
        }

    }

    public void startManagementThread() {
        this.lockManagementThread.lock();
        try {
            // Each call replaces the stored management thread; the lock serializes replacement and
            // submission.
            openVPNManagementThread = new OpenVPNManagementThread(vpnService, this, handler, vpnService, statusListener);
            _exe.submit(openVPNManagementThread);
        } finally {
            this.lockManagementThread.unlock();
        }
    }


    /**
     * Start step run synchronously by startOpenVPNConnection while lockStartEnd is held.
     */
    private class StartOpenVPNThread implements Callable<Void> {

        private final VPNConfiguration config;

        private StartOpenVPNThread(final VPNConfiguration config) {
            super();
            this.config = config;
        }

        @Override
        public Void call() throws Exception {
            // The service learns the new configuration before the thread that runs its command is
            // created.
            vpnService.onOpenVPNNewVPNConfiguration(config);
            openVPNThread = new OpenVPNThread(vpnService, OpenVPNExecutionGroup.this, handler, delayHandler, config.getCommand(), vpnService, statusListener);
            // Set before submit: after lockStartEnd is released the count is still 0 until the
            // thread calls doPreExecute, and this flag makes a second start in that gap return
            // false.
            startPending = true;
            _exe.submit(openVPNThread);
            return null;
        }
    }

}
