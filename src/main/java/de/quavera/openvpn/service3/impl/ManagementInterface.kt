/*
 * Writes OpenVPN management-interface commands as text to an output stream and can pass a tun file
 * descriptor over a LocalSocket. Until setOutputStream gives a stream, every send only logs an
 * error, and sendFileDescriptor also needs the socket from setSocket to pass a descriptor. The
 * public send methods write under one ReentrantLock, so whole command strings from different
 * threads do not interleave. stopOpenVPN sends SIGINT, closes the socket and clears both
 * references, after which sends only log again.
 */
package de.quavera.openvpn.service3.impl

import android.annotation.SuppressLint
import android.net.LocalSocket
import android.util.Log

import de.quavera.openvpn.enums.ManagementCommand
import de.quavera.openvpn.enums.TunAction

import java.io.FileDescriptor
import java.io.OutputStream
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock

@SuppressLint("DiscouragedPrivateApi")
class ManagementInterface {

    /**
     * Target of every command write; while null, sends are logged and dropped.
     */
    private var managementOutput: OutputStream? = null
    /**
     * Carries descriptors as ancillary data with the next write; stopOpenVPN closes it.
     */
    private var socket: LocalSocket? = null

    /**
     * Reentrant, so sendFileDescriptor can call lockedSendToManagement while already holding it.
     */
    private val managementLock = ReentrantLock()
    private val setInt_: Method?

    init {
        var m: Method? = null
        try {
            // FileDescriptor has no public way to set its int, so the hidden "setInt$" is looked
            // up once by reflection. When lookup fails the field stays null and sendFileDescriptor
            // sets the JVM's "fd" field instead, or answers OPENTUN with "cancel" without it.
            m = FileDescriptor::class.java.getDeclaredMethod("setInt\$", Int::class.javaPrimitiveType)
            m.isAccessible = true
        } catch (e: Exception) {
            Log.i(ManagementInterface::class.java.simpleName, "ERROR unable to set FileDescriptor")
        }
        setInt_ = m
    }

    // A JVM host (Robolectric) has no setInt$: its FileDescriptor keeps the int in "fd".
    private val fdField: Field? = if (setInt_ != null) null else
        runCatching { FileDescriptor::class.java.getDeclaredField("fd").apply { isAccessible = true } }.getOrNull()

    private fun lockedSendToManagement(s: String) {
        managementLock.lock()
        try {
            sendToManagementWithoutLock(s)
        } finally {
            managementLock.unlock()
        }
    }

    /**
     * The caller must hold managementLock, as stopOpenVPN does. The string is encoded with the
     * platform default charset and flushed at once; a write error is logged and swallowed, so
     * callers never learn it failed.
     */
    private fun sendToManagementWithoutLock(s: String) {
        managementOutput?.let { output ->
            try {
                output.write(s.toByteArray())
                output.flush()
            } catch (e: Exception) {
                // the command itself is not logged, since it may carry credentials.
                Log.i(
                    ManagementInterface::class.java.simpleName, String.format(
                        "%s in sendToManagement: %s",
                        e.javaClass.simpleName, e.message
                    )
                )
            }
        } ?: run {
            Log.i(ManagementInterface::class.java.simpleName, "Error: tried to send data to managment without a a valid connection")
        }
    }

    /**
     * Answers an OPENTUN needok by wrapping fd in a new FileDescriptor, attaching it to the socket
     * and writing needok 'OPENTUN' ok; returns true only when a socket was set and the int could
     * be stored.
     */
    fun sendFileDescriptor(fd: Int): Boolean {
        var success = false
        managementLock.lock()

        try {
            if (socket != null) {
                socket?.let {
                    success = true
                    val fdArray = arrayOf(FileDescriptor())
                    try {
                        // If both setInt_ and fdField are null, fdField!! throws; the catch turns
                        // that, like any reflection failure, into a cancel answer.
                        if (setInt_ != null) setInt_.invoke(fdArray[0], fd) else fdField!!.setInt(fdArray[0], fd)
                    } catch (err: Exception) {
                        success = false
                    }

                    if (success) {
                        // LocalSocket sends attached descriptors with the next write, so the
                        // OPENTUN line carries fd; clearing them afterwards keeps the descriptor
                        // off later commands.
                        it.setFileDescriptorsForSend(fdArray)
                        val openTun = NEED_OK_STATEMENT.format("OPENTUN", "ok")
                        lockedSendToManagement(openTun)
                        it.setFileDescriptorsForSend(null)
                    } else {
                        val openTun = NEED_OK_STATEMENT.format("OPENTUN", "cancel")
                        lockedSendToManagement(openTun)
                    }
                }
            } else {
                // Without a socket no descriptor can be passed, so the request is cancelled and
                // false is returned.
                val openTun = NEED_OK_STATEMENT.format("OPENTUN", "cancel")
                lockedSendToManagement(openTun)
            }
        } finally {
            managementLock.unlock()
        }

        return success
    }

    /**
     * Both credentials go inside double quotes, escaped so a quote or newline cannot end the
     * string early; a password a"b is written as "a\"b".
     */
    fun sendUsernamePassword(username: String, password: String) {

        val s = String.format(
            "" + "username 'Auth' \"%s\"\npassword 'Auth' \"%s\"\n",
            escapeJava(username), escapeJava(password)
        )
        lockedSendToManagement(s)
    }

    /**
     * Example: command OPENTUN with ok false produces needok 'OPENTUN' cancel followed by a
     * newline.
     */
    fun sendNeedOKAnswer(command: String?, ok: Boolean) {
        val openTun = if (ok) NEED_OK_STATEMENT.format(command, "ok")
            else NEED_OK_STATEMENT.format(command, "cancel")
        lockedSendToManagement(openTun)
    }

    /**
     * The TunAction constant's name is sent verbatim as the PERSIST_TUN_ACTION reply.
     */
    fun sendNeedOKTunAction(action: TunAction) {
        val s = String.format(NEED_OK_PERSIST_TUN_ACTION, action.name)
        lockedSendToManagement(s)
    }

    fun sendManagementCommand(command: ManagementCommand) {
        lockedSendToManagement(command.command)
    }

    fun setOutputStream(outStream: OutputStream?) {
        this.managementLock.lock()
        managementLock.unlock()
        managementOutput = outStream
    }

    fun setSocket(socket: LocalSocket?) {
        this.socket = socket
    }

    /**
     * SIGINT and the socket close share one locked block so no other command slips between them.
     * If socket is null, the !! throws and is logged as a close error; the finally block still
     * clears both references.
     */
    fun stopOpenVPN() {
        managementLock.lock()
        try {
            sendToManagementWithoutLock(ManagementCommand.signal_SIGINT.command)
            try {
                try {
                    socket!!.close()
                } catch (e: Exception) {
                    Log.i(ManagementInterface::class.java.simpleName, "error while closing management socket")
                }
            } finally {
                managementOutput = null
                socket = null
            }
        } finally {
            managementLock.unlock()
        }
    }

    companion object {
        private const val NEED_OK_PERSIST_TUN_ACTION = "needok 'PERSIST_TUN_ACTION' %s\n"
        private const val NEED_OK_STATEMENT = "needok '%s' %s\n"

        private val NEW_LINE_REGEX = "\n".toRegex()

        private fun escapeJava(str: String): String {
            val sz: Int
            sz = str.length
            val out = StringBuilder()
            val sz2 = Character.codePointCount(str, 0, sz)

            var i = 0
            while (i < sz) {
                val ch = str[i]

                when (ch) {
                    '"' -> {
                        out.append("\\\"")
                    }
                    '\\' -> {
                        out.append("\\\\")
                    }
                    '\b' -> {
                        out.append("\\b")
                    }
                    '\n' -> {
                        out.append("\\n")
                    }
                    '\t' -> {
                        out.append("\\t")
                    }
                    '\u000c' -> {
                        out.append("\\f")
                    }
                    '\r' -> {
                        out.append("\\r")
                    }
                    else -> {
                        val cp = Character.codePointAt(str, i)
                        if (cp < 0x20) {
                            if (cp > 0xFFFF) {
                                Log.i(
                                    ManagementInterface::class.java.getSimpleName(),
                                    "WARNING: probably incorrect unicode escaping"
                                )
                                out.append("\\u")
                            } else if (cp > 0xFFF) {
                                out.append("\\u")
                            } else if (cp > 0xFF) {
                                out.append("\\u0")
                            } else if (cp > 0xF) {
                                out.append("\\u00")
                            } else {
                                out.append("\\u000")
                            }
                            out.append(hex(cp))
                            // skip the escaped code point; the loop increment is compensated below
                            if (i < sz2 - 2) {
                                i += Character.charCount(Character.codePointAt(str, i))
                            } else {
                                i++
                            }
                            i--
                        } else {
                            // A high surrogate gives a code point above 0xFFFF, not below 0x20, so
                            // both halves of a pair land here and are copied unchanged.
                            out.append(ch)
                        }
                    }
                }
                i++
            }
            return out.toString()
        }

        /**
         * Uppercase hex without padding, so 27 gives 1B; Locale.ENGLISH keeps the case mapping
         * independent of the device locale.
         */
        private fun hex(cp: Int): String {
            val hex = Integer.toHexString(cp)
            return hex.uppercase(Locale.ENGLISH)
        }
    }
}
