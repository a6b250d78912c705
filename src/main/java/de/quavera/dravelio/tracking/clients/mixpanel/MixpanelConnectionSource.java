package de.quavera.dravelio.tracking.clients.mixpanel;

/**
 * Enum describing the tracking server properties for source of the connection
 */

public enum MixpanelConnectionSource {
    /**
     * Property values for where a connection was started. The strings, not the constant names, are
     * what gets reported.
     */
    App("app"),
    Watch("watch"),
    Hotspot("profile_wifi detection"),
    HotspotNotification("hotspot ask"),
    DeepLink("deep link");

    public final String value;

    MixpanelConnectionSource(String value) {
        this.value = value;
    }

}
