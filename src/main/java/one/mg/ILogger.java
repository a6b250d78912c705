package one.mg;

import org.jetbrains.annotations.NotNull;

/**
 * An interface defining a logger.
 */
public interface ILogger {
    /**
     * Log a message with a throwable.
     *
     * @param marker the marker
     * @param msg    the message
     * @param t      the throwable
     */
    void logWithThrowable(@NotNull Marker marker, @NotNull String msg, Throwable t);

    /**
     * Log a message with arguments.
     *
     * @param marker the marker
     * @param msg    the message
     * @param args   the arguments
     */
    void logWithArgs(@NotNull Marker marker, @NotNull String msg, Object... args);

    /**
     * Log a message with a throwable and arguments.
     *
     * @param marker the marker
     * @param t      the throwable
     * @param msg    the message
     * @param args   the arguments
     */
    void logWithThrowableAndArgs(@NotNull Marker marker, Throwable t, @NotNull String msg, Object... args);

    /**
     * Check if logging is enabled for the given marker.
     *
     * @param marker the marker
     * @return true if enabled, false otherwise.
     */
    boolean isEnabled(Marker marker);
}
