/*
 * Forwards log calls to Firebase Crashlytics through five severity channels, each switched on by
 * its own constructor flag. Callers get a channel from a getter and call one of its three log
 * overloads. Every overload first checks that a Crashlytics instance can be obtained, then sends
 * the stored client info at most once, and then writes a line prefixed with the level name and tag
 * if that level is enabled. Client info is captured by logClientInfo and held in atomic fields
 * shared by all channels. Failures inside Crashlytics calls are swallowed.
 */
package com.dravelio.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Each flag gates only the Crashlytics write for its own level; a channel whose flag is false
 * still triggers the one-time client info send.
 */
class FirebaseImpl(
        private val hasDebug: Boolean,
        private val hasInfo: Boolean,
        private val hasWarn: Boolean,
        private val hasError: Boolean,
        private val hasWtf: Boolean
) : Logger {
    /**
     * The channels are inner classes created once per instance, so each getter returns the same
     * object every time, and each channel reads this instance's flags and client info state.
     */
    private val debugImpl: Logger.Channel = DebugImpl()
    private val infoImpl: Logger.Channel = InfoImpl()
    private val warnImpl: Logger.Channel = WarnImpl()
    private val errorImpl: Logger.Channel = ErrorImpl()
    private val wtfImpl: Logger.Channel = WtfImpl()

    /**
     * Set once the client info line has been attempted and never reset, so the info is sent at
     * most once per instance.
     */
    private val hasLoggedClientInfo = AtomicBoolean(false)
    /**
     * Guards logClientInfo so that only the first call stores its tag and message; later calls are
     * ignored even if the first values were blank.
     */
    private val clientLogSet = AtomicBoolean(false)
    private val clientLogTag = AtomicReference<String?>()
    private val clientLogMessage = AtomicReference<String?>()

    /**
     * Any Throwable from getInstance, such as when Firebase has not been set up, counts as not
     * initialized. Every channel log call runs this check first.
     */
    private fun isNotInitialized(): Boolean {
        return try {
            FirebaseCrashlytics.getInstance()
            false
        } catch (t: Throwable) {
            true
        }
    }

    override fun getDebug(): Logger.Channel = this.debugImpl

    override fun getInfo(): Logger.Channel = this.infoImpl

    override fun getWarn(): Logger.Channel = this.warnImpl

    override fun getError(): Logger.Channel = this.errorImpl

    override fun getWtf(): Logger.Channel = this.wtfImpl

    override fun logClientInfo(tag: String, clientInfo: String) {
        // The flag is set before the two values, so a concurrent channel call can see it set while
        // tag or message is still null. doActualLogClientInfo then skips without marking the info
        // as sent, and a later call sends it.
        if (this.clientLogSet.compareAndSet(false, true)) {
            this.clientLogTag.set(tag)
            this.clientLogMessage.set(clientInfo)
        }
    }

    private fun doActualLogClientInfo() {
        // The early return needs both conditions to hold; in every other case the compareAndSet
        // below still prevents a second send.
        if (isNotInitialized() && this.hasLoggedClientInfo.get()) {
            return
        }

        val clientTag = this.clientLogTag.get()
        val clientMessage = this.clientLogMessage.get()

        // Example: logClientInfo("App", "") stores a blank message, so this check fails on every
        // call, and because clientLogSet stays true, no client info is ever sent.
        if (!clientTag.isNullOrBlank() && !clientMessage.isNullOrBlank()) {
            // The flag flips before the write, so if the log call throws, the info counts as sent
            // and is not retried.
            if (this.hasLoggedClientInfo.compareAndSet(false, true)) {
                try {
                    FirebaseCrashlytics.getInstance().log("INFO - $clientTag - msg: $clientMessage")
                } catch (t: Throwable) {
                    // Intentionally left empty
                }
            }
        }
    }

    private inner class DebugImpl : Logger.Channel {
        override fun log(tag: String, msg: String) {
            // Returning here skips the client info step, so nothing is sent while Crashlytics is
            // unavailable and the pending info waits for a later call.
            if (isNotInitialized()) {
                return
            }
            // Runs before the level check, so even a disabled level sends the pending client info
            // first, placing it above this call's line in the Crashlytics log.
            this@FirebaseImpl.doActualLogClientInfo()

            if (this@FirebaseImpl.hasDebug) {
                try {
                    // For tag "Net" and msg "timeout" this writes "DEBUG - Net - msg: timeout".
                    FirebaseCrashlytics.getInstance().log("DEBUG - $tag - msg: $msg")
                } catch (t: Throwable) {
                    // Intentionally left empty
                }
            }
        }

        override fun log(tag: String, t: Throwable) {
            if (isNotInitialized()) {
                return
            }
            this@FirebaseImpl.doActualLogClientInfo()

            if (hasDebug) {
                try {
                    // The trace text goes into the log and the throwable is also recorded as a
                    // non-fatal exception. Both calls share one try, so if log throws,
                    // recordException is skipped.
                    FirebaseCrashlytics.getInstance().log("DEBUG - $tag - throwable: ${Throwables.getStackTraceString(t)}")
                    FirebaseCrashlytics.getInstance().recordException(t)
                } catch (t: Throwable) {
                    // Intentionally left empty
                }
            }
        }

        override fun log(tag: String, msg: String, t: Throwable) {
            if (isNotInitialized()) {
                return
            }
            this@FirebaseImpl.doActualLogClientInfo()

            if (hasDebug) {
                try {
                    // Message and trace are joined in one log line, separated by ", throwable: ".
                    FirebaseCrashlytics.getInstance()
                            .log("DEBUG - $tag - msg: $msg, throwable: ${Throwables.getStackTraceString(t)}")
                    FirebaseCrashlytics.getInstance().recordException(t)
                } catch (t: Throwable) {
                    // Intentionally left empty
                }
            }
        }

    }

    /**
     * Same flow as DebugImpl, gated by hasInfo with the prefix "INFO". The client info line uses
     * the same prefix, so the two can be told apart only by tag and content.
     */
    private inner class InfoImpl : Logger.Channel {
        override fun log(tag: String, msg: String) {
            if (isNotInitialized()) {
                return
            }
            this@FirebaseImpl.doActualLogClientInfo()

            if (hasInfo) {
                try {
                    FirebaseCrashlytics.getInstance().log("INFO - $tag - msg: $msg")
                } catch (t: Throwable) {
                    // Intentionally left empty
                }
            }
        }

        override fun log(tag: String, t: Throwable) {
            if (isNotInitialized()) {
                return
            }
            this@FirebaseImpl.doActualLogClientInfo()

            if (hasInfo) {
                try {
                    FirebaseCrashlytics.getInstance().log("INFO - $tag - throwable: ${Throwables.getStackTraceString(t)}")
                    // Even at info level, a throwable is recorded as an exception and not only
                    // written as text.
                    FirebaseCrashlytics.getInstance().recordException(t)
                } catch (t: Throwable) {
                    // Intentionally left empty
                }
            }
        }

        override fun log(tag: String, msg: String, t: Throwable) {
            if (isNotInitialized()) {
                return
            }
            this@FirebaseImpl.doActualLogClientInfo()

            if (hasInfo) {
                try {
                    FirebaseCrashlytics.getInstance()
                            .log("INFO - $tag - msg: $msg, throwable: ${Throwables.getStackTraceString(t)}")
                    FirebaseCrashlytics.getInstance().recordException(t)
                } catch (t: Throwable) {
                    // Intentionally left empty
                }
            }
        }

    }

    /**
     * Same flow as the other channels, gated by hasWarn with the prefix "WARN".
     */
    private inner class WarnImpl : Logger.Channel {
        override fun log(tag: String, msg: String) {
            if (isNotInitialized()) {
                return
            }
            this@FirebaseImpl.doActualLogClientInfo()

            if (hasWarn) {
                try {
                    FirebaseCrashlytics.getInstance().log("WARN - $tag - msg: $msg")
                } catch (t: Throwable) {
                    // Intentionally left empty
                }
            }
        }

        override fun log(tag: String, t: Throwable) {
            if (isNotInitialized()) {
                return
            }

            this@FirebaseImpl.doActualLogClientInfo()

            if (hasWarn) {
                try {
                    FirebaseCrashlytics.getInstance().log("WARN - $tag - throwable: ${Throwables.getStackTraceString(t)}")
                    FirebaseCrashlytics.getInstance().recordException(t)
                } catch (t: Throwable) {
                    // Intentionally left empty
                }
            }
        }

        override fun log(tag: String, msg: String, t: Throwable) {
            if (isNotInitialized()) {
                return
            }
            this@FirebaseImpl.doActualLogClientInfo()

            if (hasWarn) {
                try {
                    FirebaseCrashlytics.getInstance()
                            .log("WARN - $tag - msg: $msg, throwable: ${Throwables.getStackTraceString(t)}")
                    FirebaseCrashlytics.getInstance().recordException(t)
                } catch (t: Throwable) {
                    // Intentionally left empty
                }
            }
        }

    }

    /**
     * Same flow, gated by hasError with the prefix "ERROR".
     */
    private inner class ErrorImpl : Logger.Channel {
        override fun log(tag: String, msg: String) {
            if (isNotInitialized()) {
                return
            }
            this@FirebaseImpl.doActualLogClientInfo()

            if (hasError) {
                try {
                    FirebaseCrashlytics.getInstance().log("ERROR - $tag - msg: $msg")
                } catch (t: Throwable) {
                    // Intentionally left empty
                }
            }
        }

        override fun log(tag: String, t: Throwable) {
            if (isNotInitialized()) {
                return
            }
            this@FirebaseImpl.doActualLogClientInfo()

            if (hasError) {
                try {
                    FirebaseCrashlytics.getInstance().log("ERROR - $tag - throwable: ${Throwables.getStackTraceString(t)}")
                    FirebaseCrashlytics.getInstance().recordException(t)
                } catch (t: Throwable) {
                    // Intentionally left empty
                }
            }
        }

        override fun log(tag: String, msg: String, t: Throwable) {
            if (isNotInitialized()) {
                return
            }
            this@FirebaseImpl.doActualLogClientInfo()

            if (hasError) {
                try {
                    FirebaseCrashlytics.getInstance()
                            .log("ERROR - $tag - msg: $msg, throwable: ${Throwables.getStackTraceString(t)}")
                    // Recording happens after the log line, so the message line is already in the
                    // log when the exception is recorded.
                    FirebaseCrashlytics.getInstance().recordException(t)
                } catch (t: Throwable) {
                    // Intentionally left empty
                }
            }
        }

    }

    /**
     * Same flow, gated by hasWtf with the prefix "WTF".
     */
    private inner class WtfImpl : Logger.Channel {
        override fun log(tag: String, msg: String) {
            if (isNotInitialized()) {
                return
            }
            this@FirebaseImpl.doActualLogClientInfo()

            if (hasWtf) {
                try {
                    FirebaseCrashlytics.getInstance().log("WTF - $tag - msg: $msg")
                } catch (t: Throwable) {
                    // Intentionally left empty
                }
            }
        }

        override fun log(tag: String, t: Throwable) {
            if (isNotInitialized()) {
                return
            }
            this@FirebaseImpl.doActualLogClientInfo()

            if (hasWtf) {
                try {
                    FirebaseCrashlytics.getInstance().log("WTF - $tag - throwable: ${Throwables.getStackTraceString(t)}")
                    FirebaseCrashlytics.getInstance().recordException(t)
                } catch (t: Throwable) {
                    // Intentionally left empty
                }
            }
        }

        override fun log(tag: String, msg: String, t: Throwable) {
            if (isNotInitialized()) {
                return
            }
            this@FirebaseImpl.doActualLogClientInfo()

            if (hasWtf) {
                try {
                    FirebaseCrashlytics.getInstance()
                            .log("WTF - $tag - msg: $msg, throwable: ${Throwables.getStackTraceString(t)}")
                    // As in every overload, a failure here is caught silently, so a logging call
                    // does not throw to the caller.
                    FirebaseCrashlytics.getInstance().recordException(t)
                } catch (t: Throwable) {
                    // Intentionally left empty
                }
            }
        }

    }


}
