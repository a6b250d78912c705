/*
 * Connects to the OpenVPN management socket in the app's data directory, reads its text output
 * line by line, and turns recognized notifications into listener callbacks. startup() must succeed
 * first: it retries the connection, wires the socket and its streams into a ManagementInterface,
 * allocates the read buffer and resets the line state, and until then readLine() returns false.
 * readLine() keeps unconsumed text in pendingInput and stores any file descriptor that arrives
 * with the data, and a later PROTECTFD request hands that descriptor to the listener. handleLine()
 * dispatches HOLD, NEED-OK, BYTECOUNT and password lines, and NEED-OK requests whose details fail
 * to parse are answered negatively. Listener calls and answers run under lockManagement, which
 * stopInputOutputLoop() also holds while it drops the interface.
 */
package de.quavera.openvpn.service3.impl

import android.content.Context
import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.util.Log
import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6
import de.quavera.openvpn.enums.OpenVPNStatusCode
import de.quavera.openvpn.enums.Topology
import de.quavera.openvpn.listener.AllOpenVPNStatusListeners
import de.quavera.openvpn.listener.PrivateOpenVPNListener
import java.io.File
import java.io.FileDescriptor
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Management-socket reader built on OpenVPNInOutHandlerThread, overriding its startup, readLine,
 * stayInReadLoop and handleLine hooks.
 */
internal class OpenVPNManagementThread(
    private val serverId: Long,
    private val usesUdp: Boolean,
    context: Context,
    openVPNExecutionGroup: OpenVPNExecutionGroup,
    handler: Thread.UncaughtExceptionHandler,
    private val privateListener: PrivateOpenVPNListener,
    statusListener: AllOpenVPNStatusListeners,
) : OpenVPNInOutHandlerThread(serverId, usesUdp, openVPNExecutionGroup, handler, statusListener) {

    /**
     * Keeps only the application context, which lives as long as the process, for the
     * data-directory lookup in startup().
     */
    private val context = context.applicationContext
    /**
     * Read buffer, null until startup() has set everything up; readLine() treats null as not
     * ready.
     */
    private var buffer: ByteArray? = null
    /**
     * Serializes setup in startup(), every listener callback that receives the interface, negative
     * NEED-OK answers, and the clearing in stopInputOutputLoop().
     */
    private val lockManagement = ReentrantLock()
    /**
     * Published at the start of startup() even if the connection later fails, and set back to null
     * by stopInputOutputLoop(); each handler copies it once into a local before checking it.
     */
    private var managementInterface: ManagementInterface? = null
    private var managementInput: InputStream? = null
    private var managementSocket: LocalSocket? = null
    /**
     * Descriptor received with socket data, consumed with getAndSet(null) by handleNeedOKProtectFD
     * so each stored descriptor is handed out at most once.
     */
    private val fdToProtect: AtomicReference<FileDescriptor?> = AtomicReference()

    /**
     * Last line returned by readLine(); null means the input ended or failed, which
     * stayInReadLoop() uses to stop once the exit code is final.
     */
    private var lastLine: String? = null
    /**
     * Text received but not yet returned as a line; null before startup and after end of stream,
     * so readLine() then reports no more lines.
     */
    private var pendingInput: String? = null

    /**
     * Reads the two counters after the 11-character ">BYTECOUNT:" marker: ">BYTECOUNT:1234,5678"
     * yields 1234 in and 5678 out; a missing or non-numeric part is only logged, and no callback
     * fires.
     */
    private fun handleByteCountLine(line: String) {
        try {
            val s = line.substring(line.indexOf(">BYTECOUNT:") + 11).split(",").toTypedArray()
            val bytesIn = s[0].trim().toLong()
            val bytesOut = s[1].trim().toLong()
            statusListener.onOpenVPNByteCount(bytesIn, bytesOut)
        } catch (e: Exception) {
            Log.e(TAG, String.format("handleByteCountLine(line): Exception while parsing: %s", line))
        }
    }

    private fun getConfMsgEndPos(line: String): Int =
        line.indexOf("' confirmation MSG:") + 19

    /**
     * Parses the trimmed text after the marker as one IPv4 DNS server and forwards it; if parsing
     * throws, the DNSSERVER request is refused under the lock.
     */
    private fun handleNeedOKDNSServer(type: String, line: String) {
        val mi = managementInterface
        if (mi == null) {
            privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup")
            return
        }
        var dnsServer: IPv4? = null
        var ok = true
        try {
            val details = line.substring(getConfMsgEndPos(line)).trim()
            dnsServer = IPv4.from(details)
        } catch (e: Exception) {
            ok = false
            privateListener.onHandleLogOutput("Exception occured during parsing stage in DNSServer handling")
        }
        if (ok) {
            OnOpenVPNNeedOKAddDNS(type, dnsServer)
        } else {
            lockManagement.withLock {
                mi.sendNeedOKAnswer(type, false)
            }
        }
    }

    private fun handleNeedOKAddRoute(type: String, line: String) {
        val mi = managementInterface
        if (mi == null) {
            privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup")
            return
        }
        var ok = true
        var network: IPv4? = null
        var netmask: IPv4? = null
        var gateway: IPv4? = null
        var routeInfo: String? = null
        try {
            val details = line.substring(getConfMsgEndPos(line))
            val routeParts =
                details.split(" ", limit = 5).toTypedArray()
            network = IPv4.from(routeParts[0])
            netmask = IPv4.from(routeParts[1])
            gateway = IPv4.from(routeParts[2])
            routeInfo =
                if (routeParts.size == 5) routeParts[4] else null
        } catch (e: Throwable) {
            ok = false
            privateListener.onHandleLogOutput("Exception occured during parsing stage in ROUTE handling")
            routeInfo = null
        }
        if (ok) {
            OnOpenVPNNeedOKAddRouteIPv4(
                type,
                network,
                netmask,
                gateway,
                routeInfo,
            )
        } else {
            lockManagement.withLock {
                mi.sendNeedOKAnswer(type, false)
            }
        }
    }

    /**
     * Splits on spaces and slashes, so "fd00::/64" becomes "fd00::" and 64; fewer than two parts,
     * or an unparsable address or prefix, refuses the ROUTE6 request.
     */
    private fun handleNeedOKAddRouteIPv6(type: String, line: String) {
        val mi = managementInterface
        if (mi == null) {
            privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup")
            return
        }
        val details = line.substring(getConfMsgEndPos(line))
        val routeparts =
            details.split("[ /]".toRegex()).toTypedArray()

        var ok = true
        var network: IPv6? = null
        var prefix: Int? = null
        if (routeparts.size >= 2) {
            try {
                network = IPv6.from(routeparts[0])
                prefix = routeparts[1].toInt()
            } catch (e: Throwable) {
                ok = false
            }
        } else {
            ok = false
        }
        if (ok) {
            OnOpenVPNNeedOKAddRouteIPv6(type, network, prefix)
        } else {
            lockManagement.withLock {
                mi.sendNeedOKAnswer(type, false)
            }
        }
    }

    private fun handleNeedOKIfConfig(type: String, line: String) {
        val mi = managementInterface
        if (mi == null) {
            privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup")
            return
        }
        var ok = true
        var localip: IPv4? = null
        var netmask: IPv4? = null
        var mtu = -1
        var topology: Topology? = null
        try {
            val details = line.substring(getConfMsgEndPos(line))
            val ifconfigParts =
                details.split(" ", limit = 4).toTypedArray()

            localip = IPv4.from(ifconfigParts[0])
            netmask = IPv4.from(ifconfigParts[1])
            mtu = ifconfigParts[2].toInt(10)
            topology = Topology.byName(ifconfigParts[3])
        } catch (e: Throwable) {
            ok = false
            privateListener.onHandleLogOutput("Exception occured during parsing stage in IFCONFIG handling")
            topology = null
        }
        if (ok) {
            OnOpenVPNNeedOKSetIfconfig(
                type,
                localip,
                netmask,
                mtu,
                topology,
            )
        } else {
            lockManagement.withLock {
                mi.sendNeedOKAnswer(type, false)
            }
        }
    }

    /**
     * Accepts exactly one slash, e.g. "fd00::2/64" gives netbits 64; any other part count or an
     * unparsable value refuses the IFCONFIG6 request.
     */
    private fun handleNeedOKIfConfigIPv6(type: String, line: String) {
        val mi = managementInterface
        if (mi == null) {
            privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup")
            return
        }
        var localipv6: IPv6? = null
        var netbits = -1
        // This substring and split run outside the try, so only the address and prefix parsing
        // below is caught.
        val details = line.substring(getConfMsgEndPos(line))
        val ifconfigParts =
            details.split("/").toTypedArray()
        var ok = true
        try {
            if (ifconfigParts.size == 2) {
                localipv6 = IPv6.from(ifconfigParts[0])
                netbits = ifconfigParts[1].toInt()
            } else {
                ok = false
            }
        } catch (e: Throwable) {
            Log.e(TAG, String.format("unable to parse IPv6 address: %s", line))
            ok = false
        }
        if (ok) {
            OnOpenVPNNeedOKSetIfconfig6(type, localipv6, netbits)
        } else {
            lockManagement.withLock {
                mi.sendNeedOKAnswer(type, false)
            }
        }
    }

    /**
     * Returns one line in result[0], reading more bytes only when pendingInput holds no complete
     * line, and reports each returned line through onOpenVPNManagementOutputLine.
     */
    override fun readLine(result: Array<String?>): Boolean {
        val mInput = managementInput
        val pendingData = buffer
        if (mInput == null || pendingData == null) {
            return false
        }
        // A null pendingInput means the stream already ended; clearing lastLine lets
        // stayInReadLoop() stop.
        var pInput: String = pendingInput ?: run {
            lastLine = null
            return false
        }

        while (true) {
            // "a\r\nb" returns "a" and leaves "b" pending for the next call without touching the
            // socket.
            if (NEWLINE.containsMatchIn(pInput)) {
                val tempLines = NEWLINE.split(pInput, limit = 2)
                val line = tempLines[0]
                lastLine = line
                result[0] = line
                pendingInput = if (tempLines.size == 1) "" else tempLines[1]
                onOpenVPNManagementOutputLine(line)
                return true
            }
            // A read failure clears lastLine, the same as end of input.
            val read = try {
                mInput.read(pendingData)
            } catch (e: Throwable) {
                lastLine = null
                return false
            }
            if (read == -1) {
                // end of stream: whatever is left is the last line
                pendingInput = null
                lastLine = pInput
                if (pInput.isEmpty()) {
                    return false
                }
                result[0] = pInput
                onOpenVPNManagementOutputLine(pInput)
                return true
            }
            // Runs after every read that did not hit end of stream, so a chunk arriving without a
            // descriptor stores null.
            try {
                // only the first descriptor received with the data is kept
                fdToProtect.set(managementSocket?.ancillaryFileDescriptors?.getOrNull(0))
            } catch (ignore: Throwable) {
            }

            // A zero-length read returns false but keeps pendingInput and lastLine unchanged.
            if (read > 0) {
                pInput += String(pendingData, 0, read, Charsets.UTF_8)
                pendingInput = pInput
            } else {
                return false
            }
        }
    }

    /**
     * Marks the exit code as not initialized before connecting, so any early return below leaves
     * that code in place and skips onOpenVPNGroupReady().
     */
    override fun startup() {
        super.startup()
        setExitCode(OpenVPNStatusCode.EXIT_MANAGEMENT_NOT_INITIALIZED, true, false)
        lockManagement.withLock {
            // Created and published before the connection exists; the socket and output stream are
            // attached only after connecting.
            val mi = ManagementInterface()
                .also {
                    managementInterface = it
                }
            var socket: LocalSocket? = null
            var connected = false
            // Up to 20 connection attempts with a short pause after each failure, since the
            // management socket file may not exist yet.
            for (i in 0..19) {
                try {
                    socket = LocalSocket()

                    // Connects to the file "management" inside the app's data directory, using the
                    // filesystem namespace rather than the abstract one.
                    val file = File(context.applicationInfo.dataDir)
                    val mgmFile = File(file, "management")
                    socket.connect(
                        LocalSocketAddress(
                            mgmFile.canonicalPath,
                            LocalSocketAddress.Namespace.FILESYSTEM,
                        ),
                    )
                    connected = true
                } catch (ignore: Throwable) {
                }
                if (!connected) {
                    // Twenty attempts with a 300 ms pause after each failure bound the wait to
                    // about six seconds.
                    Log.i(dataSourceName, String.format("Unable to connect to managementSocket interface. Retried %d.", i))
                    try {
                        Thread.sleep(300)
                    } catch (ie: InterruptedException) {
                        // Restores the interrupt flag instead of swallowing it; the loop still
                        // goes on to the next attempt.
                        Thread.currentThread().interrupt()
                    }
                } else {
                    break
                }
            }
            // The socket is non-null after the first attempt even if connect failed, so
            // isConnected decides success.
            if (socket == null || !socket.isConnected) {
                Log.i(dataSourceName, "Management socket not available. Finally failed")
                return
            }

            // Stored only after a successful connect; readLine() reads ancillary descriptors from
            // this socket.
            managementSocket = socket

            val os: OutputStream
            try {
                os = socket.outputStream
            } catch (e: Exception) {
                Log.i(dataSourceName, "Unable to aquire output stream.")

                return
            }

            mi.apply {
                setSocket(socket)
                setOutputStream(os)
            }

            var isInput: InputStream?
            try {
                isInput = socket.inputStream
            } catch (e: Exception) {
                Log.i(dataSourceName, "Unable to aquire input stream.")

                return
            }
            managementInput = isInput

            // now everything is set
            buffer = ByteArray(2048)
            // Empty strings rather than null mark the stream as live for readLine() and
            // stayInReadLoop().
            lastLine = ""
            pendingInput = ""
            fdToProtect.set(null)

            // From here on, an end without an explicit stop reports EXIT_MANAGEMENT_UNEXPECTED.
            setExitCode(OpenVPNStatusCode.EXIT_MANAGEMENT_UNEXPECTED, false, false)

            privateListener.onOpenVPNManagementInterfaceSetup(mi)
        }
        // Called outside the lock and only after the full setup above, since every failure path
        // returns early.
        privateListener.onOpenVPNGroupReady()
    }

    /**
     * Stops at once on a forced exit; otherwise keeps reading while lines still arrive or while
     * the exit code is not yet final.
     */
    override fun stayInReadLoop(): Boolean {
        return !isExitForced &&
            (lastLine != null || !isExitCodeFinal)
    }

    /**
     * Once the exit code is final, lines are ignored. Markers are checked in this order, so a line
     * containing more than one is handled by the first match only.
     */
    override fun handleLine(line: String) {

        if (isExitCodeFinal) return
        if (line.indexOf(">HOLD:Waiting for hold release") != -1) {
            OnWaitForHoldRelease()
        } else if (line.indexOf(">NEED-OK:Need '") != -1) {
            handleNeedOkLine(line)
        } else if (line.indexOf(">BYTECOUNT:") != -1) {
            handleByteCountLine(line)
        } else if (line.indexOf(">PASSWORD:Need 'Auth' username/password") != -1) {
            OnOpenVPNNeedAuth("Auth")
        }
    }

    /**
     * Does nothing when no interface is set, for example after stopInputOutputLoop().
     */
    private fun OnWaitForHoldRelease() {
        lockManagement.withLock {
            val mi = managementInterface ?: return
            privateListener.onWaitForHoldRelease(mi)
        }
    }

    /**
     * The type lies between the 15-character ">NEED-OK:Need '" marker and the confirmation marker,
     * so ">NEED-OK:Need 'ROUTE' confirmation MSG:..." yields "ROUTE". A line lacking either marker
     * is ignored, and an unknown type is refused.
     */
    private fun handleNeedOkLine(line: String) {
        val typeStartPos: Int = line.indexOf(">NEED-OK:Need '")
        val typeEndPos: Int = line.indexOf("' confirmation MSG:")
        if (typeStartPos == -1 || typeEndPos == -1) return
        val type = line.substring(typeStartPos + 15, typeEndPos)
        when (type) {
            "OPENTUN" -> {
                OnOpenVPNNeedOKOpenTunnel(type)
            }
            "PROTECTFD" -> {
                handleNeedOKProtectFD(type)
            }
            "DNSDOMAIN" -> {
                // The DNSDOMAIN details are not parsed; the listener always receives a null
                // domain.
                OnOpenVPNNeedOKAddDNSSearchDomain(type, null)
            }
            "DNSSERVER" -> {
                handleNeedOKDNSServer(type, line)
            }
            "ROUTE6" -> {
                handleNeedOKAddRouteIPv6(type, line)
            }
            "ROUTE" -> {
                handleNeedOKAddRoute(type, line)
            }
            "IFCONFIG" -> {
                handleNeedOKIfConfig(type, line)
            }
            "IFCONFIG6" -> {
                handleNeedOKIfConfigIPv6(type, line)
            }
            "PERSIST_TUN_ACTION" -> {
                OnOpenVPNNeedOKPersistTunnel(type)
            }
            else -> {
                lockManagement.withLock {
                    privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> unsupported type")
                    val mi = managementInterface
                    if (mi == null) {
                        privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup")
                    } else {
                        mi.sendNeedOKAnswer(type, false)
                    }
                }
            }
        }
    }

    /**
     * Takes and clears the stored descriptor, so the listener gets the descriptor from the most
     * recent read, or null if that read carried none.
     */
    private fun handleNeedOKProtectFD(type: String) {
        val mi = managementInterface
        if (mi == null) {
            privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup")
            return
        }
        val receivedFd = fdToProtect.getAndSet(null)
        lockManagement.withLock {
            privateListener.onHandleLogOutput(String.format("handle management need ok '%s'", type))
            privateListener.onOpenVPNManagementNeedOKProtectFd(mi, type, receivedFd)
        }
    }

    /**
     * Only the fixed "Auth" username/password request reaches this method from handleLine().
     */
    private fun OnOpenVPNNeedAuth(type: String) {
        val mi = managementInterface
        if (mi == null) {
            privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup")
            return
        }
        lockManagement.withLock {
            privateListener.onHandleLogOutput(String.format("handle need '%s'", type))
            privateListener.onOpenVPNManagementNeedAuth(mi, type)
        }
    }

    /**
     * Like the other On… forwarders, this logs the request and passes the interface and the parsed
     * values to the matching private-listener callback under the lock, so the listener can answer
     * the request.
     */
    private fun OnOpenVPNNeedOKSetIfconfig(
        type: String,
        localIp: IPv4?,
        netmask: IPv4?,
        mtu: Int?,
        topology: Topology?,
    ) {
        val mi = managementInterface
        if (mi == null) {
            privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup")
            return
        }
        lockManagement.withLock {
            privateListener.onHandleLogOutput(String.format("handle management need ok '%s'", type))
            privateListener.onOpenVPNManagementNeedOKSetIfconfig(
                mi,
                type,
                localIp,
                netmask,
                mtu,
                topology,
            )
        }
    }

    /**
     * The !! assertions rely on handleNeedOKAddRoute calling this only after network, netmask and
     * gateway were all parsed; a missing route info is passed as an empty string.
     */
    private fun OnOpenVPNNeedOKAddRouteIPv4(
        type: String,
        network: IPv4?,
        netmask: IPv4?,
        gateway: IPv4?,
        routeInfo: String?,
    ) {
        val mi = managementInterface
        if (mi == null) {
            privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup")
            return
        }
        lockManagement.withLock {
            privateListener.onHandleLogOutput(String.format("handle management need ok '%s'", type))
            privateListener.onOpenVPNManagementNeedOKAddRoute(
                mi,
                type,
                network!!,
                netmask!!,
                gateway!!,
                routeInfo ?: "",
            )
        }
    }

    /**
     * network and prefix are non-null here because handleNeedOKAddRouteIPv6 calls this only after
     * both parsed.
     */
    private fun OnOpenVPNNeedOKAddRouteIPv6(type: String, network: IPv6?, prefix: Int?) {
        val mi = managementInterface
        if (mi == null) {
            privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup")
            return
        }
        lockManagement.withLock {
            privateListener.onHandleLogOutput(String.format("handle management need ok '%s'", type))
            privateListener.onOpenVPNManagementNeedOKAddRoute6(mi, type, network, prefix)
        }
    }

    /**
     * Receives the DNS server parsed by handleNeedOKDNSServer.
     */
    private fun OnOpenVPNNeedOKAddDNS(type: String, dnsServer: IPv4?) {
        val mi = managementInterface
        if (mi == null) {
            privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup")
            return
        }
        lockManagement.withLock {
            privateListener.onHandleLogOutput(String.format("handle management need ok '%s'", type))
            privateListener.onOpenVPNManagementNeedOKAddDNS(mi, type, dnsServer)
        }
    }

    /**
     * Forwards the domain as given, which is null on the only call path.
     */
    private fun OnOpenVPNNeedOKAddDNSSearchDomain(type: String, domain: String?) {
        val mi = managementInterface
        if (mi == null) {
            privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup")
            return
        }
        lockManagement.withLock {
            privateListener.onHandleLogOutput(String.format("handle management need ok '%s'", type))
            privateListener.onOpenVPNManagementNeedOKAddDNSSearchDomain(mi, type, domain)
        }
    }

    /**
     * netBits is the prefix length after the slash in the IFCONFIG6 details.
     */
    private fun OnOpenVPNNeedOKSetIfconfig6(type: String, address: IPv6?, netBits: Int?) {
        val mi = managementInterface
        if (mi == null) {
            privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup")
            return
        }
        lockManagement.withLock {
            privateListener.onHandleLogOutput(String.format("handle management need ok '%s'", type))
            privateListener.onOpenVPNManagementNeedOKSetIfconfig6(mi, type, address, netBits)
        }
    }

    /**
     * Called for PERSIST_TUN_ACTION, which carries no parsed details.
     */
    private fun OnOpenVPNNeedOKPersistTunnel(type: String) {
        val mi = managementInterface
        if (mi == null) {
            privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup")
            return
        }
        lockManagement.withLock {
            privateListener.onHandleLogOutput(String.format("handle management need ok '%s'", type))
            privateListener.onOpenVPNManagementNeedOKPersistTunnel(mi, type)
        }
    }

    /**
     * Called for OPENTUN, which carries no parsed details.
     */
    private fun OnOpenVPNNeedOKOpenTunnel(type: String) {
        val mi = managementInterface
        if (mi == null) {
            privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup")
            return
        }
        lockManagement.withLock {
            privateListener.onHandleLogOutput(String.format("handle management need ok '%s'", type))
            privateListener.onOpenVPNManagementNeedOKOpenTunnel(mi, type)
        }
    }

    /**
     * Under the lock, records the given exit code, reports the stop with the current interface
     * (possibly null), then clears managementInterface so later requests only log instead of
     * answering.
     */
    fun stopInputOutputLoop(exitCode: OpenVPNStatusCode) {
        lockManagement.withLock {
            setExitCode(exitCode, true, false)
            privateListener.onHandleLogOutput("handle user wants to stop vpn connection")
            privateListener.onUserStopVPNConnection(serverId, usesUdp, managementInterface)
            managementInterface = null
        }
    }

    companion object {
        private val TAG = OpenVPNManagementThread::class.java.simpleName

        /**
         * Matches "\n" and "\r\n", so a carriage return before a newline never ends up in a
         * returned line.
         */
        private val NEWLINE = "\\r?\\n".toRegex()
    }
}
