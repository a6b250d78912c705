package de.quavera.dravelio.tracking.clients.mixpanel;

/**
 * Enum describing the tracking server properties for type of the connection
 */

enum MixpanelConnectionType {
    /**
     * Property values for how the connection target was chosen. Only the value strings are sent.
     */
    AUTOMATIC("automatic"),
    COUNTRY("specific country"),
    SERVER("specific server"),
    WEBSITE("specific service");

    public final String value;

    MixpanelConnectionType(String value) {
        this.value = value;
    }

}
