/*
 * Each level's channel wraps that level's InstabugLog call in a lambda and folds the tag, message
 * and stack trace into the single string that call takes. The getters return the channels built at
 * construction, and client info goes through the info channel at most once per instance.
 */
package com.dravelio.logging

import com.instabug.library.logging.InstabugLog

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Adds the log lines to Instabug's log, which goes along with bug reports; one channel per level,
 * each gated by its own flag.
 */
class InstabugImpl(
        hasDebug: Boolean,
        hasInfo: Boolean,
        hasWarn: Boolean,
        hasError: Boolean,
        hasWtf: Boolean
) : Logger {
    /**
     * The flag is fixed at construction, so a disabled level stays silent for the logger's whole
     * lifetime.
     */
    private val debugImpl: Logger.Channel = InstabugChannel(hasDebug) { InstabugLog.d(it) }
    private val infoImpl: Logger.Channel = InstabugChannel(hasInfo) { InstabugLog.i(it) }
    private val warnImpl: Logger.Channel = InstabugChannel(hasWarn) { InstabugLog.w(it) }
    private val errorImpl: Logger.Channel = InstabugChannel(hasError) { InstabugLog.e(it) }
    private val wtfImpl: Logger.Channel = InstabugChannel(hasWtf) { InstabugLog.wtf(it) }

    private val hasLoggedClientInfo = AtomicBoolean(false)

    override fun getDebug(): Logger.Channel = this.debugImpl

    override fun getInfo(): Logger.Channel = this.infoImpl

    override fun getWarn(): Logger.Channel = this.warnImpl

    override fun getError(): Logger.Channel = this.errorImpl

    override fun getWtf(): Logger.Channel = this.wtfImpl

    /**
     * Only the first client info is written, at info level.
     */
    override fun logClientInfo(tag: String, clientInfo: String) {
        // Only the one caller that wins compareAndSet writes. When info is disabled, that call
        // still uses up the flag, so the client info is then never written.
        if (hasLoggedClientInfo.compareAndSet(false, true)) {
            info.log(tag, clientInfo)
        }
    }

    private class InstabugChannel(
            private val enabled: Boolean,
            private val write: (String) -> Unit
    ) : Logger.Channel {
        override fun log(tag: String, msg: String) {
            if (enabled) {
                // Example: tag "Vpn" and msg "up" become "Vpn - msg: up".
                write("$tag - msg: $msg")
            }
        }

        override fun log(tag: String, t: Throwable) {
            if (enabled) {
                write("$tag - throwable: ${Throwables.getStackTraceString(t)}")
            }
        }

        override fun log(tag: String, msg: String, t: Throwable) {
            if (enabled) {
                write("$tag - msg: $msg, throwable: ${Throwables.getStackTraceString(t)}")
            }
        }
    }
}
