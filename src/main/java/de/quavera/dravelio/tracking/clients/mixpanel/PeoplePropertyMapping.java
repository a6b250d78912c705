/*
 * Holds three people-profile property labels; FIRST_SEEN uses the "First seen" string also found
 * in OrphanPropertyMapping.
 */
package de.quavera.dravelio.tracking.clients.mixpanel;

enum PeoplePropertyMapping {

    HOTSPOT_PROTECTION("WiFi-Feature enabled"),
    FIRST_SEEN("First seen"),
    INSTALLER("Installer");

    public final String value;

    PeoplePropertyMapping(String value) {
        this.value = value;
    }
}
