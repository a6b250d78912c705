/*
 * Stand-in for the CSI (customer service information) diagnostics library, which no registry
 * serves: only the members the settings screen calls. It builds the app and device information
 * pages and the log page itself; it has no CSI server, so every report it is asked to send ends as
 * an error result.
 */
package one.csi;

import android.graphics.Typeface;

/** A line's text with the typeface and size it is shown in. */
public final class CsiLogText {

    private final String text;

    public CsiLogText(String text, Typeface typeface, float textSize) {
        this.text = text;
    }

    String text() {
        return text;
    }
}
