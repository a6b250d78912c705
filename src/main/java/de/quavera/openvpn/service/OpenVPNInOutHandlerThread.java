/*
 * Runs one OpenVPN input/output worker as a Callable. call() asks the execution group for
 * permission through doPreExecute, runs startup(), then reads and handles lines while
 * stayInReadLoop() holds, and on both normal and exception paths runs cleanup() and doPostExecute
 * once. Subclasses fill in the empty hooks; with the base defaults the loop body never runs. A
 * lock-guarded exit code with final and forced flags is state that subclasses set and read across
 * threads. Listener callbacks log and pass events on to the wrapped status listener.
 */
package de.quavera.openvpn.service;

import android.util.Log;

import de.quavera.openvpn.enums.ConnectionStatus;
import de.quavera.openvpn.enums.OpenVPNStatusCode;
import de.quavera.openvpn.enums.Reason;
import de.quavera.openvpn.listener.AllOpenVPNStatusListeners;
import de.quavera.openvpn.listener.PrivateOpenVPNListener;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Provides helper methods for all OpenVPN in/out handler threads
 */
public abstract class OpenVPNInOutHandlerThread implements Callable<Boolean>, AllOpenVPNStatusListeners {

    /**
     * Must approve the start in doPreExecute and is told of the end in doPostExecute, with a flag
     * that is true only when the run ended by exception.
     */
    private final OpenVPNExecutionGroup openVPNExecutionGroup;
    /**
     * Receives any exception thrown out of startup or the read loop, after cleanup and
     * doPostExecute have run.
     */
    private final Thread.UncaughtExceptionHandler handler;

    /**
     * Target of the forwarding callbacks below; onOpenVPNExecutionGroupExit is not forwarded.
     */
    private final AllOpenVPNStatusListeners statusListener;


    // guards EXIT_CODE, exitCodeIsFinal and forceExit
    private final ReentrantLock LOCK_EXIT_CODE;

    /**
     * Stays null until a subclass calls setExitCode.
     */
    private OpenVPNStatusCode EXIT_CODE = null;
    private AtomicBoolean exitCodeIsFinal;
    private AtomicBoolean forceExit;

    OpenVPNInOutHandlerThread(OpenVPNExecutionGroup openVPNExecutionGroup,
                              Thread.UncaughtExceptionHandler handler,
                              PrivateOpenVPNListener privateOpenVPNTwoWayConnector,
                              AllOpenVPNStatusListeners statusListener) {
        // Both flags start false, so no exit is final or forced until setExitCode or the setters
        // say so.
        this.openVPNExecutionGroup = openVPNExecutionGroup;
        this.handler = handler;
        this.LOCK_EXIT_CODE = new ReentrantLock();
        this.exitCodeIsFinal = new AtomicBoolean(false);
        this.forceExit = new AtomicBoolean(false);

        this.statusListener = statusListener;

    }

    protected void setIsExitCodeFinal(boolean isExitFinal) {
        LOCK_EXIT_CODE.lock();
        try {
            this.exitCodeIsFinal.set(isExitFinal);
        } finally {
            LOCK_EXIT_CODE.unlock();
        }
    }

    /**
     * Returns true and stores set only if the flag currently equals expect, so
     * compareAndSetIsExitCodeFinal(false, true) succeeds for just the first of several racing
     * callers.
     */
    protected boolean compareAndSetIsExitCodeFinal(boolean expect, boolean set) {
        LOCK_EXIT_CODE.lock();

        try {
            return exitCodeIsFinal.compareAndSet(expect, set);
        } finally {
            LOCK_EXIT_CODE.unlock();
        }

    }

    protected boolean isExitCodeFinal() {
        LOCK_EXIT_CODE.lock();

        try {
            return this.exitCodeIsFinal.get();
        } finally {
            LOCK_EXIT_CODE.unlock();
        }
    }

    protected boolean isExitForced() {
        LOCK_EXIT_CODE.lock();

        try {
            return this.forceExit.get();
        } finally {
            LOCK_EXIT_CODE.unlock();
        }
    }

    /**
     * Clears both flags, so a plain setExitCode after setExitCode(code, true, true) undoes the
     * final and forced marks.
     */
    protected void setExitCode(OpenVPNStatusCode exitCode) {
        setExitCode(exitCode, false, false);
    }

    /**
     * All three fields are written under one lock hold, so getExitCode and the flag readers never
     * see a new code paired with old flags.
     */
    protected void setExitCode(OpenVPNStatusCode exitCode, boolean finalExit, boolean forceExit) {
        LOCK_EXIT_CODE.lock();
        try {
            this.EXIT_CODE = exitCode;
            this.exitCodeIsFinal.set(finalExit);
            this.forceExit.set(forceExit);
        } finally {
            LOCK_EXIT_CODE.unlock();
        }
    }

    protected OpenVPNStatusCode getExitCode() {
        LOCK_EXIT_CODE.lock();
        try {
            return this.EXIT_CODE;
        } finally {
            LOCK_EXIT_CODE.unlock();
        }
    }

    protected void handleLine(String line) {
    }

    /**
     * Returning false here makes call() skip the loop, so a subclass must override this to read
     * anything.
     */
    protected boolean stayInReadLoop() {
        return false;
    }

    protected void startup() {
        Log.i(getClass().getSimpleName(), "startup() called");
    }

    /**
     * call() ignores the returned value.
     */
    protected boolean cleanup() {
        Log.i(getClass().getSimpleName(), "cleanup() called");
        return true;
    }

    public abstract void stopInputOutputLoop(OpenVPNStatusCode reason);

    /**
     * line is a one-element out-parameter; return true only when line[0] holds a new line, since
     * call() passes line[0] to handleLine only then.
     */
    protected boolean readLine(String[] line) {
        return false;
    }

    protected String getDatasourceName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public final Boolean call() throws Exception {

        try {

            // Restored on every path so the thread does not keep the handler's class name.
            String currentThreadName = Thread.currentThread().getName();
            // set when the exception path already did the cleanup and post-execution
            boolean postExecuted = false;

            try {
                Thread.currentThread().setName(this.getClass().getSimpleName());

                // A refusal makes call() return false, but the finally block still runs cleanup()
                // and doPostExecute(..., false).
                if (!openVPNExecutionGroup.doPreExecute(this.getClass())) {
                    return false;
                }

                startup();

                // One array is reused for every iteration, so handleLine must copy line[0] if it
                // keeps it.
                String[] line = new String[1];

                while (stayInReadLoop()) {
                    if (readLine(line)) {
                        handleLine(line[0]);
                    }
                    // yield to other threads
                    try {
                        // Any exception from the sleep is only logged and the loop goes on, so
                        // leaving the loop is up to stayInReadLoop alone.
                        Thread.sleep(0);
                    } catch (Exception e) {
                        Log.e(OpenVPNInOutHandlerThread.class.getSimpleName(),
                                String.format("Exception while sleeping: %s", e.getMessage()));
                    }
                }


            } catch (Exception e) {
                // Set first so the finally block does not run cleanup and doPostExecute a second
                // time.
                postExecuted = true;
                try {
                    cleanup();
                } catch (Exception cleanupException) {
                    Log.i(getDatasourceName(), String.format("%s in cleanup(): %s", cleanupException.getClass().getSimpleName(), cleanupException.getMessage()));
                }
                openVPNExecutionGroup.doPostExecute(this.getClass(), true);
                Thread.currentThread().setName(currentThreadName);

                // The name was restored before this call, so the handler sees the thread under its
                // original name.
                handler.uncaughtException(Thread.currentThread(), e);


            } finally {
                // Reached on normal loop exit and on a refused doPreExecute.
                if (!postExecuted) {
                    try {
                        cleanup();
                    } catch (Exception cleanupException) {
                        Log.i(getDatasourceName(), String.format("%s in cleanup(): %s", cleanupException.getClass().getSimpleName(), cleanupException.getMessage()));
                    }
                    openVPNExecutionGroup.doPostExecute(this.getClass(), false);
                    Thread.currentThread().setName(currentThreadName);
                }
            }
        } catch (Exception e) {
            // Catches anything thrown by the exception handler or doPostExecute, after which
            // call() still returns true.
            Log.i(OpenVPNInOutHandlerThread.class.getSimpleName(), "some awful exception again");
        }
        // Only a refused doPreExecute yields false; normal completion and handled exceptions both
        // return true.
        return true;
    }

    @Override
    public final void onOpenVPNManagementOutputLine(String line) {
        // forward
        statusListener.onOpenVPNManagementOutputLine(line);
    }

    @Override
    public final void onOpenVPNTerminalOutputLine(String line) {
        // forward
        statusListener.onOpenVPNTerminalOutputLine(line);
    }

    /**
     * Final, as are the two line callbacks above and the exit callback below, so subclasses cannot
     * bypass the logging and forwarding.
     */
    @Override
    public final void onOpenVPNStartupOpenVPNEvent(OpenVPNStatusCode startupStatusCode) {
        Log.i(getDatasourceName(),
                String.format("onOpenVPNStartupOpenVPNEvent, status: %s (%d)",
                        startupStatusCode.name(), startupStatusCode.code));
        // forward
        statusListener.onOpenVPNStartupOpenVPNEvent(startupStatusCode);

    }

    @Override
    public final void onOpenVPNExitOpenVPNEvent(OpenVPNStatusCode finalStatusCode) {
        // OpenVPN process exit code event received
        Log.i(getDatasourceName(),
                String.format("onOpenVPNExitOpenVPNEvent, status: %s (%d)",
                        finalStatusCode.name(), finalStatusCode.code));

        // forward
        statusListener.onOpenVPNExitOpenVPNEvent(finalStatusCode);

    }

    /**
     * Left empty and not final, so the group exit reaches the status listener only if a subclass
     * overrides this.
     */
    @Override
    public void onOpenVPNExecutionGroupExit(OpenVPNStatusCode finalStatusCode, OpenVPNStatusCode currentStatusCode) {
    }

    /**
     * Not final, so a subclass override replaces both the log line and the forwarding.
     */
    @Override
    public void onOpenVPNConnectionError(Reason finalStatusCode) {
        Log.i(getDatasourceName(),
                String.format("onOpenVPNConnectionError, reason: %s",
                        finalStatusCode));

        // forward
        statusListener.onOpenVPNConnectionError(finalStatusCode);

    }

    @Override
    public void onOpenVPNConnectionStatus(ConnectionStatus status) {
        Log.i(getDatasourceName(),
                String.format("onOpenVPNConnectionError, status: %s",
                        status));

        // forward
        statusListener.onOpenVPNConnectionStatus(status);

    }

    /**
     * Called for each byte-count update, so it forwards without logging to keep the log short.
     */
    @Override
    public void onOpenVPNByteCount(long in, long out) {
        // forward
        // no logging
        statusListener.onOpenVPNByteCount(in, out);
    }
    
}
