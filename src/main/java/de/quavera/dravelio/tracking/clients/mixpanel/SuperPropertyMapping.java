/*
 * Holds four super-property labels; OPERATING_SYSTEM_COUNTRY shares its "OS Country" string with
 * OrphanPropertyMapping.Property_Region.
 */
package de.quavera.dravelio.tracking.clients.mixpanel;

enum SuperPropertyMapping {

    ENVIRONMENT("Enviroment"),
    LANGUAGE("Language"),
    PHP_API_VERSION("API Version"),
    OPERATING_SYSTEM_COUNTRY("OS Country");

    public final String value;

    SuperPropertyMapping(String value) {
        this.value = value;
    }
}
