/*
 * Base Callable for the group's worker threads. call() renames the thread, asks the execution
 * group for permission through doPreExecute and runs startup. While stayInReadLoop holds, it reads
 * lines through readLine and passes non-blank ones to handleLine, then runs cleanup and
 * doPostExecute. Subclasses override these hooks; with the defaults the loop ends at once. The
 * class also implements the status listener interface, logging most events and forwarding them to
 * statusListener. Exit-code state is kept in atomics so other threads can set and read it while
 * call() runs.
 */
package de.quavera.openvpn.service3.impl

import android.util.Log
import de.quavera.openvpn.enums.ConnectionStatus
import de.quavera.openvpn.enums.OpenVPNStatusCode
import de.quavera.openvpn.enums.Reason
import de.quavera.openvpn.listener.AllOpenVPNStatusListeners
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

abstract class OpenVPNInOutHandlerThread(private val serverId: Long,
                                         private val usesUdp: Boolean,
                                         private val openVPNExecutionGroup: OpenVPNExecutionGroup,
                                         private val handler: Thread.UncaughtExceptionHandler,
                                         val statusListener: AllOpenVPNStatusListeners):
        Callable<Boolean>, AllOpenVPNStatusListeners {

    /**
     * Stays EXIT_OPENVPN_NOT_INITIALIZED until setExitCode is called.
     */
    private var mExitCode: AtomicReference<OpenVPNStatusCode> = AtomicReference(
            OpenVPNStatusCode.EXIT_OPENVPN_NOT_INITIALIZED)
    private var mForceExit: AtomicBoolean = AtomicBoolean(false)
    private var mIsExitCodeFinal: AtomicBoolean = AtomicBoolean(false)
    val isExitForced : Boolean get() { return this.mForceExit.get() }
    val exitCode : OpenVPNStatusCode get() { return this.mExitCode.get() }
    var isExitCodeFinal : Boolean
        get() { return this.mIsExitCodeFinal.get() }
        set(value) { this.mIsExitCodeFinal.set(value) }
    /**
     * Writes the code, the final flag and the force flag as three separate atomic stores. The
     * group passes true for isFinal from setOpenVPNExitCodes.
     */
    fun setExitCode(newExitCode : OpenVPNStatusCode, isFinal: Boolean, forced: Boolean) {
        this.mExitCode.set(newExitCode)
        this.mIsExitCodeFinal.set(isFinal)
        this.mForceExit.set(forced)
    }

    protected open fun handleLine(line: String) {}

    protected  open fun startup() {
        Log.i(javaClass.simpleName, "startup() called")
    }
    protected open fun cleanup(): Boolean {
        Log.i(javaClass.simpleName, "cleanup() called")
        return true
    }

    protected open fun stayInReadLoop() = false
    /**
     * A subclass returns true and puts the line into out[0] when one was read. Returning false
     * skips handleLine for this round.
     */
    protected open fun readLine(out: Array<String?>): Boolean {
        return false
    }

    protected val dataSourceName : String get() { return javaClass.simpleName }

    override fun call(): Boolean {
        try {
            val threadName : String = Thread.currentThread().name
            // false only if doPreExecute refused to start; cleanup and doPostExecute run in every case
            var result = true
            try {
                Thread.currentThread().name = dataSourceName
                if (!openVPNExecutionGroup.doPreExecute(javaClass)) {
                    result = false
                } else {
                    startup()

                    // One-slot array reused as the out-parameter for every readLine call.
                    val tmpStrings: Array<String?> = arrayOfNulls(1)
                    while (stayInReadLoop()) {
                        if (readLine(tmpStrings)) {
                            val line: String? = tmpStrings.get(0)
                            // Null, empty and whitespace-only lines are dropped.
                            if (line?.isNotBlank() == true) {
                                handleLine(line)
                            }
                        }
                        // Sleep(0) lets other threads run between reads. An InterruptedException
                        // is swallowed, so only stayInReadLoop can end the loop.
                        try {
                            Thread.sleep(0)
                        } catch (e: Throwable) {}
                    }
                }
            } catch (e: Throwable) {
                // On any failure the same shutdown runs as on a normal exit: cleanup, then
                // doPostExecute so the group's count stays balanced. The original thread name is
                // restored before the Throwable goes to the uncaught-exception handler, and true
                // is returned anyway.
                try {
                    cleanup()
                } catch (e2: Throwable) {
                    Log.i(dataSourceName, String.format("%s in cleanup(): %s", e2.javaClass.simpleName, e2.message))
                }
                openVPNExecutionGroup.doPostExecute(serverId, usesUdp, javaClass)
                Thread.currentThread().name = threadName
                handler.uncaughtException(Thread.currentThread(), e)
                return true
            }
            try {
                cleanup()
            } catch (e2: Throwable) {
                Log.i(dataSourceName, String.format("%s in cleanup(): %s", e2.javaClass.simpleName, e2.message))
            }
            // doPostExecute also runs when doPreExecute refused, undoing the increment that
            // refusal made.
            openVPNExecutionGroup.doPostExecute(serverId, usesUdp, javaClass)
            Thread.currentThread().name = threadName
            return result
        } catch ( e: Throwable ) {
            // Throwables from outside the inner handlers, such as from the uncaught-exception
            // handler, end up here and are only logged.
            Log.i(OpenVPNInOutHandlerThread::class.java.simpleName, "some awful exception again")
            return true
        }
    }

    /**
     * Output lines are forwarded without logging, unlike the events below.
     */
    override fun onOpenVPNManagementOutputLine(line: String) {
        statusListener.onOpenVPNManagementOutputLine(line)
    }

    override fun onOpenVPNTerminalOutputLine(line: String) {
        statusListener.onOpenVPNTerminalOutputLine(line)
    }

    override fun onOpenVPNExecutionGroupExit(
            serverId: Long,
            usesUdp: Boolean,
            exitCode: OpenVPNStatusCode,
            code: OpenVPNStatusCode
    ) {

    }

    override fun onOpenVPNStartupInitialized(serverId: Long, usesUdp: Boolean) {
        Log.i(dataSourceName, "onOpenVPNStartupInitialized")
        statusListener.onOpenVPNStartupInitialized(serverId, usesUdp)
    }

    override fun onOpenVPNExitOpenVPNEvent(serverId: Long, usesUdp: Boolean, code: OpenVPNStatusCode) {
        Log.i(dataSourceName,
                String.format("onOpenVPNExitOpenVPNEvent, status: %s (%d)", code.name, code.code ))
        statusListener.onOpenVPNExitOpenVPNEvent(serverId, usesUdp, code)
    }

    override fun onOpenVPNConnectionError(reason: Reason?) {
        Log.i(dataSourceName, String.format("onOpenVPNConnectionError, reason: %s", reason))
        statusListener.onOpenVPNConnectionError(reason)
    }

    override fun onOpenVPNConnectionStatus(
            serverId: Long,
            usesUdp: Boolean,
            status: ConnectionStatus?
    ) {
        Log.i(dataSourceName, String.format("onOpenVPNConnectionError, status: %s", status))
        statusListener.onOpenVPNConnectionStatus(serverId, usesUdp, status)
    }

    override fun onOpenVPNByteCount(byteCountIn: Long, byteCountOut: Long) {
        statusListener.onOpenVPNByteCount(byteCountIn, byteCountOut)
    }

}
