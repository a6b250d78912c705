/*
 * Stand-in for the CSI (customer service information) diagnostics library, which no registry
 * serves: only the members the settings screen calls. It builds the app and device information
 * pages and the log page itself; it has no CSI server, so every report it is asked to send ends as
 * an error result.
 */
package one.csi;

import java.util.ArrayList;
import java.util.List;

/** A page of lines made at one time (elapsed realtime). */
public final class CsiLogPage {

    private final List<CsiLogLine> lines;

    public CsiLogPage(long createdAt, List<CsiLogLine> lines) {
        this.lines = new ArrayList<>(lines);
    }

    /** The lines' texts, one a line. */
    public String asText() {
        StringBuilder builder = new StringBuilder();
        for (CsiLogLine line : lines) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(line.text().text());
        }
        return builder.toString();
    }
}
