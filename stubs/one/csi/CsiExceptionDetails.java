/*
 * Stand-in for the CSI (customer service information) diagnostics library, which no registry
 * serves: only the members the settings screen calls. It builds the app and device information
 * pages and the log page itself; it has no CSI server, so every report it is asked to send ends as
 * an error result.
 */
package one.csi;

import java.io.PrintWriter;
import java.io.StringWriter;

/** The class, message and stack trace of the exception behind a report error. */
public final class CsiExceptionDetails {

    private final String clazz;
    private final String message;
    private final String stacktrace;

    CsiExceptionDetails(Throwable t) {
        clazz = t.getClass().getName();
        message = t.getMessage();
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        stacktrace = writer.toString();
    }

    public String clazz() {
        return clazz;
    }

    public String message() {
        return message;
    }

    public String stacktrace() {
        return stacktrace;
    }
}
