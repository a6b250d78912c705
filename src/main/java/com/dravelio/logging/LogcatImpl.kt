package com.dravelio.logging

import android.util.Log

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Writes to logcat, one channel per level, each gated by its own flag. A throwable is written as
 * its stack trace, after the message when there is one.
 */
class LogcatImpl(
        hasDebug: Boolean,
        hasInfo: Boolean,
        hasWarn: Boolean,
        hasError: Boolean,
        hasWtf: Boolean
) : Logger {
    private val debugImpl: Logger.Channel = LogcatChannel(Log.DEBUG, hasDebug)
    private val infoImpl: Logger.Channel = LogcatChannel(Log.INFO, hasInfo)
    private val warnImpl: Logger.Channel = LogcatChannel(Log.WARN, hasWarn)
    private val errorImpl: Logger.Channel = LogcatChannel(Log.ERROR, hasError)
    /**
     * wtf is written at logcat's ASSERT priority.
     */
    private val wtfImpl: Logger.Channel = LogcatChannel(Log.ASSERT, hasWtf)

    /**
     * Set on the first logClientInfo call and never reset.
     */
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
        // Exactly one caller wins compareAndSet, even across threads. Every later client info is
        // dropped.
        if (hasLoggedClientInfo.compareAndSet(false, true)) {
            info.log(tag, clientInfo)
        }
    }

    private class LogcatChannel(private val priority: Int, private val enabled: Boolean) : Logger.Channel {
        override fun log(tag: String, msg: String) {
            if (enabled) {
                // Log.println takes the priority as a value, so one class serves every level.
                Log.println(priority, tag, msg)
            }
        }

        override fun log(tag: String, t: Throwable) {
            if (enabled) {
                Log.println(priority, tag, Throwables.getStackTraceString(t))
            }
        }

        override fun log(tag: String, msg: String, t: Throwable) {
            if (enabled) {
                // Message and stack trace go out as one entry, with the trace starting on its own
                // line.
                Log.println(priority, tag, msg + "\n" + Throwables.getStackTraceString(t))
            }
        }
    }
}
