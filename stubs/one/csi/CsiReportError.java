/*
 * Stand-in for the CSI (customer service information) diagnostics library, which no registry
 * serves: only the members the settings screen calls. It builds the app and device information
 * pages and the log page itself; it has no CSI server, so every report it is asked to send ends as
 * an error result.
 */
package one.csi;

/** Why a report did not reach a server. */
public final class CsiReportError {

    /** What went wrong. */
    public enum Code {
        /** There is no server to send the report to. */
        NO_ENDPOINT
    }

    private final Code code;
    private final CsiEndpoint endpoint;
    private final String provider;
    private final String message;
    private final CsiExceptionDetails exceptionDetails;

    CsiReportError(Code code, CsiEndpoint endpoint, String provider, String message, Throwable exception) {
        this.code = code;
        this.endpoint = endpoint;
        this.provider = provider;
        this.message = message;
        this.exceptionDetails = exception == null ? null : new CsiExceptionDetails(exception);
    }

    public Code code() {
        return code;
    }

    /** The server the attempt went to; null when there was none. */
    public CsiEndpoint endpoint() {
        return endpoint;
    }

    public String provider() {
        return provider;
    }

    public String message() {
        return message;
    }

    public CsiExceptionDetails exceptionDetails() {
        return exceptionDetails;
    }
}
