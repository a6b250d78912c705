/*
 * Runs one OpenVPN session as a group of Callables on a shared cached thread pool:
 * startOpenVPNConnection submits an OpenVPNThread, and startManagementThread submits an
 * OpenVPNManagementThread. Each Callable brackets its work with doPreExecute and doPostExecute,
 * which count the running threads. When that count falls back to zero, the group reports both exit
 * codes to the status listener. lockStartEnd serialises start and stop, and startPending covers
 * the gap between submit and doPreExecute.
 */
package de.quavera.openvpn.service3.impl

import android.content.Context
import android.util.Log
import de.quavera.openvpn.clientV2.OpenVpnConfiguration
import de.quavera.openvpn.enums.OpenVPNStatusCode
import de.quavera.openvpn.listener.AllOpenVPNStatusListeners
import de.quavera.openvpn.listener.PrivateOpenVPNListener
import de.quavera.openvpn.utils.MyHandler
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

class OpenVPNExecutionGroup(private val context: Context,
                            private val privateOpenVpnListener: PrivateOpenVPNListener,
                            private val handler: Thread.UncaughtExceptionHandler,
                            private val statusListener: AllOpenVPNStatusListeners) {
    companion object {
        private val TAG = OpenVPNExecutionGroup::class.java.simpleName
    }

    private val runningThreads: AtomicInteger = AtomicInteger(0)
    /**
     * True from submitting an OpenVPNThread until its doPreExecute runs. It is set under
     * lockStartEnd but cleared on the worker thread without that lock, hence volatile. It refuses
     * a second start while runningThreads is still zero.
     */
    @Volatile private var startPending: Boolean = false
    /**
     * These hold the last created Callables, kept after exit so that doPostExecute can read their
     * exit codes.
     */
    private var openVPNThread: OpenVPNThread? = null
    private var openVPNManagementThread: OpenVPNManagementThread? = null

    private val _exe = Executors.newCachedThreadPool()
    private var delayHandler = MyHandler()

    private val lockStartEnd: ReentrantLock = ReentrantLock()
    private val lockManagementThread: ReentrantLock = ReentrantLock()

    /**
     * Marks both exit codes as final on whichever Callables exist, and with forceExit also kills
     * the OpenVPN process; no lock is taken.
     */
    fun setOpenVPNExitCodes(openvpnExitCode: OpenVPNStatusCode,
                            managementExitCode: OpenVPNStatusCode,
                            forceExit: Boolean) {
        openVPNThread?.setExitCode(openvpnExitCode, true, forceExit)
        openVPNManagementThread?.setExitCode(managementExitCode, true, forceExit)
        if (forceExit) {
            openVPNThread?.killOpenVPN()
        }
    }

    /**
     * True means only that the OpenVPNThread was submitted. False means a session was running or
     * pending, or that creating or submitting the Callable threw.
     */
    fun startOpenVPNConnection(config: OpenVpnConfiguration): Boolean {
        lockStartEnd.lock()
        try {
            if (runningThreads.get() != 0 || startPending) {
                Log.i(TAG, ".startOpenVPNConnection -> runningThreads != 0")
                return false
            }

            val serverId: Long = config.serverId
            val usesUdp: Boolean = config.usesUdp

            privateOpenVpnListener.onOpenVPNNewVPNConfiguration(config)

            openVPNThread = OpenVPNThread(serverId,
                    usesUdp,
                    context,
                    this,
                    handler,
                    delayHandler,
                    config.command,
                    privateOpenVpnListener,
                    statusListener)
            startPending = true
            _exe.submit(openVPNThread)
        } catch (e : Exception ) {
            // Reset so that a failed submit does not block every later start.
            startPending = false
            Log.i(OpenVPNExecutionGroup::class.java.simpleName, String.format("Exception %s: %s", e.javaClass.simpleName, e.message))
            return false
        } finally {
            lockStartEnd.unlock()
        }
        return true
    }

    /**
     * Acts only while a Callable is running: the management loop is stopped first, then the
     * OpenVPN loop, and then the process is killed. Exceptions are swallowed, and the lock is
     * released in finally.
     */
    fun stopOpenVPNConnection(openvpnExitCode: OpenVPNStatusCode,
                              managementExitCode: OpenVPNStatusCode) {
        lockStartEnd.lock()
        try {
            if (runningThreads.get() != 0) {
                openVPNManagementThread?.stopInputOutputLoop(managementExitCode)
                openVPNThread?.stopInputOutputLoop(openvpnExitCode)
                openVPNThread?.killOpenVPN()
            }
        } catch ( e: Exception ){
            //nothing
        } finally {
            lockStartEnd.unlock()
        }
    }

    /**
     * Called by Callable's call() right at the start
     * @return false, if Thread shall be stopped, else true
     */
    fun doPreExecute(_class: Class<*>): Boolean {
        var result: Boolean = true
        // The value is the count after incrementing: the OpenVPNThread takes it from 0 to 1 and
        // the management Callable from 1 to 2. A third concurrent Callable sees 3 and is refused,
        // yet OpenVPNInOutHandlerThread.call still runs doPostExecute for it, which undoes the
        // increment.
        val prevThreadCount: Int = runningThreads.incrementAndGet()
        startPending = false
        if (prevThreadCount == 1 || prevThreadCount == 2) {
            Log.i(_class.simpleName, "Thread started")
        } else {
            result = false
            Log.i(_class.simpleName, "Fatal error: Too many openvpn threads.")
        }
        return result
    }

    /**
     * Called by Callable's call() when it finishes; reports the exit codes once the last thread has exited
     */
    fun doPostExecute(serverId: Long, usesUdp: Boolean, _class: Class<*>) {
        Log.i(_class.simpleName, "Thread exited")
        try {
            val curThreadCount: Int = runningThreads.decrementAndGet()
            // Only the Callable that brings the count to zero reports. A Callable that was never
            // created contributes EXIT_UNKNOWN instead of an exit code.
            if (curThreadCount == 0) {
                statusListener.onOpenVPNExecutionGroupExit(
                        serverId, usesUdp,
                        openVPNThread?.exitCode ?: OpenVPNStatusCode.EXIT_UNKNOWN,
                        openVPNManagementThread?.exitCode ?: OpenVPNStatusCode.EXIT_UNKNOWN
                )
            }
        } catch (e: Exception) {
            // Listener failures are only logged, so the calling Callable can still finish its
            // shutdown.
            Log.i(OpenVPNExecutionGroup::class.java.simpleName, String.format("Callable in doPostExecute threw an exception (%s)", e.javaClass.simpleName))
        }
    }

    /**
     * Uses its own lock rather than lockStartEnd and does not check runningThreads; the limit of
     * two threads is enforced later in doPreExecute.
     */
    fun startManagementThread(serverId: Long, usesUdp: Boolean) {
        lockManagementThread.lock()
        try {
            openVPNManagementThread = OpenVPNManagementThread(serverId,
                    usesUdp,
                    context,
                    this,
                    handler,
                    privateOpenVpnListener,
                    statusListener)
            _exe.submit(openVPNManagementThread)
        } finally {
            lockManagementThread.unlock()
        }
    }

    /**
     * Declared after the properties, so _exe and delayHandler are already initialised when the
     * handler is started on the pool.
     */
    init {
        delayHandler.start(_exe)
    }
}
