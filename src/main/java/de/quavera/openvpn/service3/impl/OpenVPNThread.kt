/*
 * Runs an OpenVPN native binary as a child process and turns its merged stdout and stderr text
 * into exit codes and listener callbacks. startup() finds the binaries in the app's native library
 * directory, launches them with an environment holding only LD_LIBRARY_PATH, opens a line reader
 * and arms a five-second startup timer. readLine feeds each new output line onward, and handleLine
 * maps line text to callbacks on the private listener. If the management-hold line does not arrive
 * in time, the timer kills the process. cleanup stops the timer, kills a surviving process and
 * reports the exit code held in the inherited exit-code state.
 */
package de.quavera.openvpn.service3.impl

import android.content.Context
import android.util.Log
import com.dravelio.netutils.model.Destination
import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.VpnProtocol
import de.quavera.openvpn.enums.OpenVPNStatusCode
import de.quavera.openvpn.listener.AllOpenVPNStatusListeners
import de.quavera.openvpn.listener.PrivateOpenVPNListener
import de.quavera.openvpn.utils.MyHandler
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * serverId and usesUdp are passed back with most listener events so receivers can tell which
 * connection attempt they belong to. commandlineParams is the full command, program path first, as
 * ProcessBuilder expects.
 */
class OpenVPNThread(private val serverId: Long,
                    private val usesUdp: Boolean,
                    context: Context,
                    openVPNExecutionGroup: OpenVPNExecutionGroup,
                    exception_handler: Thread.UncaughtExceptionHandler,
                    delay_handler: MyHandler,
                    private val commandlineParams: List<String>,
                    private val privateListener: PrivateOpenVPNListener,
                    statusListeners: AllOpenVPNStatusListeners
) : OpenVPNInOutHandlerThread(serverId,
        usesUdp,
        openVPNExecutionGroup,
        exception_handler,
        statusListeners) {

    companion object {
        /**
         * 5 seconds, which is 5000 ms, allowed between launch and the management-hold line.
         */
        private val STARTUP_TIMEOUT = TimeUnit.SECONDS.toMillis(5)
        /**
         * Captures the two "Actual" values. For "local->remote=[1450,1400]
         * remote->local=[1450,1380]", group 1 is 1400 and group 2 is 1380.
         */
        private val REGEX_MTU_TEST_COMPLETE = "Empirical MTU test completed \\[Tried,Actual] local->remote=\\[[0-9]+,([0-9]+)] remote->local=\\[[0-9]+,([0-9]+)]".toRegex()
        /**
         * Groups are option name, local text and remote text. The leading space must be present
         * for a match.
         */
        private val REGEX_WARNING_INCONSISTENT_LOCAL_REMOTE = " WARNING: '([^']+)' is used inconsistently, local='([^']+)', remote='([^']+)'".toRegex()
        /**
         * Matched anywhere in the line, ignoring case. For "  proto = udp", the key is proto and
         * the value is udp. Values may contain only letters, digits, '-', '_', quotes and square
         * brackets.
         */
        private val REGEX_KEY_VALUE = "([-_a-z0-9]+) = ([-_'\\]\\[a-z0-9]+)".toRegex(RegexOption.IGNORE_CASE)
        private val REGEX_REDUCING_TUN_MTU = "reducing tun-mtu to ([0-9]+)".toRegex()
        private val REGEX_ADJUSTING_LINK_MTU = "adjusting link_mtu to ([0-9]+)".toRegex()
        /**
         * For "Connection profiles [0]:", group 1 is "0".
         */
        private val REGEX_PROFILE_START = "Connection profiles \\[([0-9]+)]:".toRegex()
    }

    /**
     * Null when the path could not be canonicalized. startup() treats that as the binary not being
     * installed.
     */
    private val libExecutable: File?
    private val libOpenVpn: File?
    private val nativeLibraryDir: File?
    private val managementSetupRunnable: StartupTimeoutRunnable
    /**
     * Null until startup() has launched the process. Its pid is read by reflection.
     */
    private var openvpn: Process? = null
    private var reader: BufferedReader? = null
    /**
     * Holds the last distinct line read, or null once the stream has ended. stayInReadLoop uses
     * null as the end-of-output signal.
     */
    private var lastLine: String? = ""

    init {
        // canonicalFile resolves symlinks. Any exception leaves the field null instead of failing
        // construction.
        this.libExecutable = try {
            File(context.applicationInfo.nativeLibraryDir, "libexecutable.so").canonicalFile
        } catch (e: Throwable) {
            null
        }
        this.libOpenVpn = try {
            File(context.applicationInfo.nativeLibraryDir, "libopenvpn.so").canonicalFile
        } catch (e: Throwable) {
            null
        }
        this.nativeLibraryDir = try {
            File(context.applicationInfo.nativeLibraryDir).canonicalFile
        } catch (e: Throwable) {
            null
        }
        // The timer posts itself to delay_handler. It is armed only in startup().
        this.managementSetupRunnable = StartupTimeoutRunnable(delay_handler)
        lastLine = ""
    }

    /**
     * Branches are tested top-down and the first substring match wins. Order therefore matters:
     * "Initialization Sequence Completed with errors" must be tested before the plain form, and
     * specific warnings such as Replay-window come before the generic "WARNING: " branch. Once the
     * exit code is final, every further line is ignored.
     */
    override fun handleLine(line: String) {
        // group line to cases
        if (isExitCodeFinal) {
            return
        }

        // Startup has reached the management hold. The timer is stopped first so it cannot kill
        // the process. Then a new exit code is recorded and listeners learn that startup is
        // initialized.
        if (line.contains("Need hold release from management interface, waiting...")) {
            managementSetupRunnable.stopTimer()
            setExitCode(OpenVPNStatusCode.EXIT_OPENVPN_TIMEOUT_CONNECT_MANAGEMENT, false, false)
            onOpenVPNStartupInitialized(serverId, usesUdp)
        } else if (line.contains("Options error: Unrecognized option or missing or extra parameter(s)")) {
            // Bad command-line options end startup. The timer is stopped so it does not also fire.
            managementSetupRunnable.stopTimer()
            setExitCode(OpenVPNStatusCode.EXIT_OPENVPN_NOT_INITIALIZED, true, false)
        } else if (line.contains("Inactivity timeout")) {
            // ignore
        } else if (line.contains("Network is unreachable")) {
            privateListener.onOpenVPNNetworkUnreachable()
        } else if (line.contains("TLS: Initial packet from [AF_INET]")) {
            // The whole log line is passed on, not just the address.
            val hostAddress = line
            privateListener.onOpenVPNNetworkReachable(hostAddress)
        } else if (line.contains("SIGUSR1[connection failed(soft),init_instance] received, process restarting")) {
            privateListener.onOpenVPNInactivityTimeout(serverId, usesUdp)
        } else if (line.contains("SIGUSR1[soft,network-unreachable] received, process restarting")) {
            privateListener.onOpenVPNInactivityTimeout(serverId, usesUdp)
        } else if (line.contains("TCP_CLIENT link remote")) {
            //this is unfortunately a bit of a hack
            //TCP_CLIENT link remote: [AF_INET]<address>:<port> --> TCP
            try {
                val dest = line.substring(line.lastIndexOf(']') + 1, line.length)
                val addressArray = dest.split(":").toTypedArray()
                val addr = IPv4.from(addressArray[0])
                val port = Integer.parseInt(addressArray[1])
                privateListener.OnOpenVPNPendingConnection(Destination(VpnProtocol.OPENVPN_TCP, addr, null, port))
            } catch (e: Throwable) {
                // do nothing
            }
        } else if (line.contains("UDP link remote")) {
            try {
                //UDP link remote: [AF_INET]<address>:<port>
                val dest = line.substring(line.lastIndexOf(']') + 1, line.length)
                // Same parsing as the TCP branch, except the destination is tagged as UDP.
                val addressArray = dest.split(":").toTypedArray()
                val addr = IPv4.from(addressArray[0])
                val port = Integer.parseInt(addressArray[1])
                privateListener.OnOpenVPNPendingConnection(Destination(VpnProtocol.OPENVPN_UDP, addr, null, port))
            } catch (e: Throwable) {
                // do nothing
            }
        } else if (line.contains("SIGTERM[hard,] received, process exiting")) {
            //this log line is not handled, only logged
            Log.i(dataSourceName, String.format("UNHANDLED LINE: %s", line))
        } else if (line.contains("TLS Error: ")) {
            privateListener.onOpenVPNTLSError()
        } else if (line.contains("SIGUSR1[soft,ping-restart]")) {
            privateListener.onOpenVPNPingRestart(serverId, usesUdp)
        } else if (line.contains("SIGUSR1[soft,connection-reset]")) {
            privateListener.onOpenVPNInactivityTimeout(serverId, usesUdp)
        } else if (line.contains("failed, will try again in 5 seconds: Connection timed out (WSAETIMEDOUT)")) {
            privateListener.onOpenVPNInactivityTimeout(serverId, usesUdp)
        } else if (line.contains("SIGTERM[soft,auth-failure]")) {
            privateListener.onOpenVPNAuthorizationError()
        } else if (line.contains("AUTH: Received control message: AUTH_FAILED")) {
            privateListener.onOpenVPNAuthorizationError()
        } else if (line.contains("Cannot load")) {
            privateListener.onOpenVPNCertificateLoadError()
        } else if (line.contains("Error: private key password verification failed")) {
            privateListener.onOpenVPNCertificateLoadError()
        } else if (line.contains("This version of OpenVPN requires a TAP-Win32 driver that is at least version")) {
            //should never happen => probably a windows specific output
            Log.i(dataSourceName, String.format("should never happen; windows specific output: %s", line))
        } else if (line.contains("There are no TAP-Windows adapters on this system")) {
            //should never happen
            Log.i(dataSourceName, String.format("should never happen; windows specific output: %s", line))
        } else if (line.contains("Socket bind failed on local address")) {
            //should never happen
            Log.i(dataSourceName, "should never happen; unable to bind management socket")
        } else if (line.contains("ERROR_GEN_FAILURE")) {
            //ERROR: Error setting MTU on m_tunname using SetAdapterMTU (tap)
            //ERROR_GEN_FAILURE
            privateListener.onOpenVPNMTUTooHighError()
        } else if (line.contains("Replay-window backtrack occurred")) {
            //WARNING: 4 incoming packet(s) dropped: {1} Replay-window backtrack occurred [2357] Send this notification to your service provider
            privateListener.onOpenVPNMTUTooHighError()
        } else if (line.contains("ERROR: netsh command failed: returned error code 1")) {
            //ERROR: netsh command failed: returned error code 1
            //$(netsh) interface ip delete arpcache
            //should never happen => probably a windows specific output
            Log.i(dataSourceName, String.format("should never happen; windows specific output: %s", line))
        } else if (line.contains("Exiting due to fatal error")) {
            // Marks a fatal-error exit code. Later lines are then skipped by the isExitCodeFinal
            // check.
            setExitCode(OpenVPNStatusCode.EXIT_OPENVPN_FATAL_ERROR, true, false)
        } else if (line.contains("Initialization Sequence Completed with errors")) {
            // Must stay ahead of the next branch, whose text is a prefix of this one.
            privateListener.onOpenVPNInitializationComplete(serverId, usesUdp, true)
        } else if (line.contains("Initialization Sequence Completed")) {
            privateListener.onOpenVPNInitializationComplete(serverId, usesUdp, false)
        } else if (line.contains("WARNING: ")) {
            //WARNING: 'keepalive' is used inconsistently, local='keepalive 10 60', remote='keepalive 10 120'
            //WARNING: 'link-mtu' is used inconsistently, local='link-mtu 1557', remote='link-mtu 1450'
            //WARNING: 'cipher' is used inconsistently, local='cipher AES-256-CBC', remote='cipher AES-256-GCM'
            val result = REGEX_WARNING_INCONSISTENT_LOCAL_REMOTE.find(line, 0)
            // Only link-mtu and tun-mtu mismatches are forwarded; keepalive or cipher warnings
            // return without a callback. Trace: "'link-mtu' ... local='link-mtu 1557',
            // remote='link-mtu 1450'" gives onWarningInconsistent("link-mtu", 1557, 1450).
            if (result != null) {
                val key = result.groupValues.getOrNull(1) ?: return
                when (key) {
                    "link-mtu", "tun-mtu" -> {
                    }
                    else -> return
                }
                val localValueString = result.groupValues.getOrNull(2) ?: return
                val remoteValueString = result.groupValues.getOrNull(3) ?: return

                // The local and remote strings must be exactly "<key> <digits>". Any other form,
                // or a number too large for Int, returns silently.
                val keyValueRegEx = "$key ([0-9]+)".toRegex()
                val keyValueResultLocal = keyValueRegEx.matchEntire(localValueString)
                if (keyValueResultLocal != null) {
                    val keyValueResultRemote = keyValueRegEx.matchEntire(remoteValueString)
                    if (keyValueResultRemote != null) {
                        val localValue = try {
                            keyValueResultLocal.groupValues.getOrNull(1)?.toInt()
                        } catch (e: Throwable) {
                            null
                        } ?: return
                        val remoteValue = try {
                            keyValueResultRemote.groupValues.getOrNull(1)?.toInt()
                        } catch (e: Throwable) {
                            null
                        } ?: return
                        privateListener.onWarningInconsistent(key, localValue, remoteValue)
                    }
                }
            }
        } else if (line.contains("OPTIONS IMPORT: ")) {
            // Example: "OPTIONS IMPORT: reducing tun-mtu to 1400" calls
            // onOptionsImportAdjust("tun-mtu", 1400). If both patterns match, tun-mtu wins. A line
            // matching neither returns without a callback.
            val result1 = REGEX_REDUCING_TUN_MTU.find(line, 0)
            val result2 = REGEX_ADJUSTING_LINK_MTU.find(line, 0)
            val key = when {
                (result1 != null) -> "tun-mtu"
                (result2 != null) -> "link-mtu"
                else -> return
            }
            // Repeats the same precedence as the key so that key and match always belong together.
            val result = when {
                (result1 != null) -> result1
                (result2 != null) -> result2
                else -> return
            }
            val value = result.groupValues.getOrNull(1) ?: return
            val valueInt = try {
                value.toInt()
            } catch (e: Throwable) {
                return
            }
            privateListener.onOptionsImportAdjust(key, valueInt)
        } else if (line.contains("Connection profiles")) {
            //Connection profiles [3]: Connection profiles END
            //Connection profiles [0]: Connection profiles END
            if (line.contains("Connection profiles END")) {
                privateListener.onProfileOptionsEnd()
            } else {
                // Index 0 signals profile start and any other index signals end. For example,
                // "Connection profiles [3]:" calls onProfileOptionsEnd. Lines containing
                // "Connection profiles END" take the branch above.
                val result = REGEX_PROFILE_START.find(line, 0) ?: return
                val index = try {
                    result.groupValues.getOrNull(1)?.toInt()
                } catch (e: Throwable) {
                    null
                } ?: return
                if (index == 0) {
                    privateListener.onProfileOptionsStart()
                } else {
                    privateListener.onProfileOptionsEnd()
                }
            }
        } else if (line.contains("Empirical MTU test completed")) {
            //Empirical MTU test completed [Tried,Actual] local->remote=[1450,1450] remote->local=[1450,1450]
            //Empirical MTU test completed [Tried,Actual] local->remote=[1557,1557] remote->local=[1557,1557]
            val result = REGEX_MTU_TEST_COMPLETE.find(line, 0) ?: return
            // The local->remote actual value is passed as the tun MTU and the remote->local actual
            // value as the link MTU. For [1450,1450] and [1450,1450], the call is
            // onMtuTestComplete(1450, 1450).
            val mtuTunValue = try {
                result.groupValues.getOrNull(1)?.toInt()
            } catch (e: Throwable) {
                null
            } ?: return
            val mtuLinkValue = try {
                result.groupValues.getOrNull(2)?.toInt()
            } catch (e: Throwable) {
                null
            } ?: return
            privateListener.onMtuTestComplete(mtuTunValue, mtuLinkValue)
        } else {
            // Fallback for every line no earlier branch claimed. Lines without a key = value pair
            // are dropped.
            val result = REGEX_KEY_VALUE.find(line, 0) ?: return
            val key = result.groupValues.getOrNull(1) ?: return
            val value = result.groupValues.getOrNull(2) ?: return
            privateListener.onProfileOptionValue(key, value)
        }
    }

    /**
     * Reads the "pid" field of the Process implementation class by reflection. It returns null
     * when no process exists or the field is missing or inaccessible.
     */
    private fun getOpenVPNPid(): Int? {
        return try {
            val fPid = openvpn?.javaClass?.getDeclaredField("pid")
            if (fPid == null) {
                null
            } else {
                fPid.isAccessible = true
                fPid.getInt(openvpn)
            }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * A pid counts as running while /proc/<pid> exists. An unknown pid gives false.
     */
    private fun isOpenVPNRunning() = getOpenVPNPid()?.let { pid ->
        File("/proc/${pid}").exists()
    } ?: false


    fun killOpenVPN() {
        // Does nothing when the pid cannot be read.
        getOpenVPNPid()?.let { android.os.Process.killProcess(it) }
    }

    override fun startup() {
        super.startup()
        // Sets a starting exit code before any check, so every early return below overwrites it.
        setExitCode(OpenVPNStatusCode.EXIT_OPENVPN_NOT_INITIALIZED, true, false)
        // Both binaries must be non-null, exist and be executable; any failing condition aborts
        // before launch.
        if (libExecutable == null || libOpenVpn == null || !libExecutable.exists() || !libOpenVpn.exists() || !libExecutable.canExecute() || !libOpenVpn.canExecute()) {
            setExitCode(OpenVPNStatusCode.STARTUP_OPENVPN_NOT_INSTALLED, true, true)
            return
        }
        val libraryPath: String? = nativeLibraryDir?.let { file: File -> file.absolutePath }
        if (libraryPath == null) {
            setExitCode(OpenVPNStatusCode.STARTUP_OPENVPN_NO_LIBRARY_PATH, true, true)
            return
        }

        val pb = ProcessBuilder(commandlineParams)
        val env = pb.environment()
        // The environment is cleared so the child inherits only the library path set next.
        env.clear()

        env.put("LD_LIBRARY_PATH", libraryPath)
        // Merging stderr into stdout lets error messages reach handleLine through the same reader.
        pb.redirectErrorStream(true)
        val process = try {
            pb.start()
        } catch (e: Throwable) {
            setExitCode(OpenVPNStatusCode.STARTUP_OPENVPN_CANNOT_EXECUTE, true, true)
            return
        }
        openvpn = process
        try {
            // Nothing is written to the child, so its stdin is closed at once. A failure to close
            // is ignored.
            process.outputStream.close()
        } catch (e: Throwable) {
            //ignore
        }
        try {
            reader = BufferedReader(InputStreamReader(process.inputStream))
        } catch (e: Throwable) {
            killOpenVPN()
            setExitCode(OpenVPNStatusCode.STARTUP_OPENVPN_NOT_STARTED, true, true)
            return
        }

        // startTimer refuses when it is already armed. The process is then killed rather than left
        // running without a timeout.
        if (!this.managementSetupRunnable.startTimer(STARTUP_TIMEOUT)) {
            killOpenVPN()
            setExitCode(OpenVPNStatusCode.STARTUP_OPENVPN_NOT_STARTED, true, true)
            return
        }

        // Clears the final flag so that output lines are handled again.
        isExitCodeFinal = false
    }

    /**
     * Reading continues until an exit is forced, or until the stream has ended and the exit code
     * is final. After "Exiting due to fatal error", output is still drained until end of stream.
     */
    override fun stayInReadLoop() = !isExitForced && (lastLine != null || !isExitCodeFinal)

    /**
     * result[0] always receives the raw line, or null. The method returns true only for a line
     * different from the previous one. An identical repeat returns false without being forwarded,
     * and end of stream sets lastLine to null. Read errors are logged and return false.
     */
    override fun readLine(result: Array<String?>): Boolean {
        try {
            val reader = this.reader ?: return false
            val line = reader.readLine()
            result[0] = line
            if (line != null) {
                if (lastLine != line) {
                    lastLine = line
                    onOpenVPNTerminalOutputLine(line)
                    return true
                }
            } else {
                lastLine = null
            }
        } catch (e: Throwable) {
            Log.i(dataSourceName, String.format("Unable to read next line (%s: %s)", e.javaClass.simpleName, e.message))
        }
        return false
    }

    fun stopInputOutputLoop(exitCode: OpenVPNStatusCode) {
        // Uses the same flags as the fatal-error branch of handleLine.
        setExitCode(exitCode, true, false)
    }

    override fun cleanup(): Boolean {
        // super.cleanup() runs first; then the local shutdown follows in this order.
        super.cleanup()

        // stopTimer returns true only if the timer was still armed, meaning the management-hold
        // line never arrived.
        if (this.managementSetupRunnable.stopTimer()) {
            Log.i(dataSourceName, "cleanup: initialization timer still running => stop it")
        }

        // Checked through /proc, so it only works when the pid could be read.
        if (isOpenVPNRunning()) {
            Log.i(dataSourceName, "cleanup: OpenVPN is still running (should not happen!!!) => kill it")
            killOpenVPN()
        }
        // Reports whichever exit code was set last.
        onOpenVPNExitOpenVPNEvent(serverId, usesUdp, exitCode)
        return true
    }

    /**
     * An inner class, so that run() can set the outer isExitCodeFinal and call killOpenVPN.
     */
    inner class StartupTimeoutRunnable(private val startupTimeoutHandler: MyHandler) : Runnable {
        /**
         * True from startTimer until stopTimer, or until the delayed run has fired while armed.
         */
        private val running = AtomicBoolean(false)

        fun startTimer(timeoutTimeMillis: Long): Boolean {
            // compareAndSet lets only one caller arm the timer. A second start returns false.
            if (!this.running.compareAndSet(false, true)) {
                return false
            }
            this.startupTimeoutHandler.postDelayed(this, timeoutTimeMillis)
            return true
        }

        /**
         * Returns true only for the call that disarms an armed timer.
         */
        fun stopTimer() = this.running.compareAndSet(true, false)

        override fun run() {
            // The posted callback is never removed from the handler. This flag turns a stopped
            // timer into a no-op when the post fires.
            if (this.running.get()) {
                // Marks the exit code final so handleLine ignores the remaining output and the
                // read loop can end at end of stream.
                isExitCodeFinal = true
                Log.i(this::class.simpleName, "startup has timed out => kill openvpn")
                killOpenVPN()
            }
        }
    }
}
