/*
 * Stand-in for the CSI (customer service information) diagnostics library, which no registry
 * serves: only the members the settings screen calls. It builds the app and device information
 * pages and the log page itself; it has no CSI server, so every report it is asked to send ends as
 * an error result.
 */
package one.csi;

import java.util.Collections;
import java.util.List;

/** The outcome of a report: the id the server gave it, or the error and the failed attempts. */
public final class CsiReportResult {

    private final String csiId;
    private final Throwable error;
    private final List<CsiReportError> errors;

    CsiReportResult(String csiId, Throwable error, List<CsiReportError> errors) {
        this.csiId = csiId;
        this.error = error;
        this.errors = Collections.unmodifiableList(errors);
    }

    /** The report's id; null when no server took it. */
    public String csiId() {
        return csiId;
    }

    /** Why the report failed; null when it was sent. */
    public Throwable error() {
        return error;
    }

    /** One entry per failed attempt. */
    public List<CsiReportError> errors() {
        return errors;
    }
}
