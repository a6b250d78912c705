/*
 * Fans every logging call out to a fixed list of Logger instances, so one Logger can feed several
 * sinks at once. Each severity getter returns one of five channel objects built once per instance.
 * Each channel is an inner class that loops over loggerList in list order and calls the same
 * severity and overload on every entry. With an empty list every call does nothing, and an
 * exception from one entry ends the loop before later entries receive that call.
 */
package com.dravelio.logging

class ComposedLogger(private val loggerList: List<Logger>) : Logger {

    private val debugImpl = DebugImpl()
    private val infoImpl = InfoImpl()
    private val warnImpl = WarnImpl()
    private val errorImpl = ErrorImpl()
    private val wtfImpl = WtfImpl()

    override fun getDebug(): Logger.Channel {
        return debugImpl
    }

    override fun getInfo(): Logger.Channel {
        return infoImpl
    }

    override fun getWarn(): Logger.Channel {
        return warnImpl
    }

    override fun getError(): Logger.Channel {
        return errorImpl
    }

    override fun getWtf(): Logger.Channel {
        return wtfImpl
    }

    /**
     * Each entry decides for itself what to do with the info; a FileLogger entry, for example,
     * writes only on its first call.
     */
    override fun logClientInfo(tag: String, clientInfo: String) {
        for (logger in loggerList) {
            logger.logClientInfo(tag, clientInfo)
        }
    }

    /**
     * The three overloads reach each entry's debug channel with the same arguments, so a
     * throwable-only call stays throwable-only downstream.
     */
    private inner class DebugImpl : Logger.Channel {
        override fun log(tag: String, msg: String) {
            for (logger in loggerList) {
                logger.debug.log(tag, msg)
            }
        }

        override fun log(tag: String, t: Throwable) {
            for (logger in loggerList) {
                logger.debug.log(tag, t)
            }
        }

        override fun log(tag: String, msg: String, t: Throwable) {
            for (logger in loggerList) {
                logger.debug.log(tag, msg, t)
            }
        }
    }

    /**
     * Same fan-out as DebugImpl, but to each entry's info channel.
     */
    private inner class InfoImpl : Logger.Channel {
        override fun log(tag: String, msg: String) {
            for (logger in loggerList) {
                logger.info.log(tag, msg)
            }
        }

        override fun log(tag: String, t: Throwable) {
            for (logger in loggerList) {
                logger.info.log(tag, t)
            }
        }

        override fun log(tag: String, msg: String, t: Throwable) {
            for (logger in loggerList) {
                logger.info.log(tag, msg, t)
            }
        }
    }

    /**
     * Same fan-out as DebugImpl, but to each entry's warn channel.
     */
    private inner class WarnImpl : Logger.Channel {
        override fun log(tag: String, msg: String) {
            for (logger in loggerList) {
                logger.warn.log(tag, msg)
            }
        }

        override fun log(tag: String, t: Throwable) {
            for (logger in loggerList) {
                logger.warn.log(tag, t)
            }
        }

        override fun log(tag: String, msg: String, t: Throwable) {
            for (logger in loggerList) {
                logger.warn.log(tag, msg, t)
            }
        }
    }

    /**
     * Same fan-out as DebugImpl, but to each entry's error channel.
     */
    private inner class ErrorImpl : Logger.Channel {
        override fun log(tag: String, msg: String) {
            for (logger in loggerList) {
                logger.error.log(tag, msg)
            }
        }

        override fun log(tag: String, t: Throwable) {
            for (logger in loggerList) {
                logger.error.log(tag, t)
            }
        }

        override fun log(tag: String, msg: String, t: Throwable) {
            for (logger in loggerList) {
                logger.error.log(tag, msg, t)
            }
        }
    }

    /**
     * Same fan-out as DebugImpl, but to each entry's wtf channel.
     */
    private inner class WtfImpl : Logger.Channel {
        override fun log(tag: String, msg: String) {
            for (logger in loggerList) {
                logger.wtf.log(tag, msg)
            }
        }

        override fun log(tag: String, t: Throwable) {
            for (logger in loggerList) {
                logger.wtf.log(tag, t)
            }
        }

        override fun log(tag: String, msg: String, t: Throwable) {
            for (logger in loggerList) {
                logger.wtf.log(tag, msg, t)
            }
        }

    }
}
