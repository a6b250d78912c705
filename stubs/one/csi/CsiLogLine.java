/*
 * Stand-in for the CSI (customer service information) diagnostics library, which no registry
 * serves: only the members the settings screen calls. It builds the app and device information
 * pages and the log page itself; it has no CSI server, so every report it is asked to send ends as
 * an error result.
 */
package one.csi;

/** One line of a page, under its id. */
public final class CsiLogLine {

    private final CsiLogText text;

    public CsiLogLine(long id, CsiLogText text) {
        this.text = text;
    }

    CsiLogText text() {
        return text;
    }
}
