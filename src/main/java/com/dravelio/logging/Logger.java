package com.dravelio.logging;

/**
 * The app's logger: one channel per level, each taking a tag with a message, a throwable, or both.
 * {@link ComposedLogger} fans every call out to the loggers it holds (logcat, Firebase, Instabug and
 * the log file).
 */
public interface Logger {

    /**
     * A caller logs through the returned channel whatever the level's setting. The implementation
     * decides whether anything is written.
     */
    Channel getDebug();

    Channel getInfo();

    Channel getWarn();

    Channel getError();

    Channel getWtf();

    /**
     * Hands over the client description; each logger decides when, and how often, it records it.
     */
    void logClientInfo(String tag, String clientInfo);

    /**
     * The same channels under the names some callers use.
     */
    default Channel debug() {
        // Forwards to the getter, so overriding getDebug changes both names.
        return getDebug();
    }

    default Channel info() {
        return getInfo();
    }

    default Channel error() {
        return getError();
    }

    /**
     * User actions (a button clicked, a code entered) are logged at info level.
     */
    default Channel getUserAction() {
        return getInfo();
    }

    interface Channel {

        /**
         * Implementations supply only these three calls. Every default below forwards to one of
         * them.
         */
        void log(String tag, String msg);

        void log(String tag, Throwable t);

        void log(String tag, String msg, Throwable t);

        /**
         * The same calls under the names some callers use.
         */
        default void logException(String tag, Throwable t) {
            log(tag, t);
        }

        default void logThrowable(String tag, Throwable t) {
            log(tag, t);
        }

        default void logThrowable(String tag, String msg, Throwable t) {
            log(tag, msg, t);
        }

        default void logWithException(String tag, String msg, Throwable t) {
            log(tag, msg, t);
        }

        default void logWithThrowable(String tag, String msg, Throwable t) {
            log(tag, msg, t);
        }
    }
}
