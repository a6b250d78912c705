/*
 * Logging contract with four severity levels, each taking a tag and a message, plus a method for
 * reporting a throwable.
 */
package de.quavera.dravelio.helper;

public interface LogHelper {
    void debug(String tag, String message);
    void info(String tag, String message);
    void warn(String tag, String message);
    void error(String tag, String message);
    void report(Throwable throwable);
}
