/*
 * Maps each connection-related property to the label held in value; the enum is package-private,
 * so only this package can read these labels.
 */
package de.quavera.dravelio.tracking.clients.mixpanel;

enum ConnectionPropertyMapping {

    TYPE("Connection type"),
    SOURCE("Connection source"),
    RETRIES("Automatic retries"),
    FEATURES("Features enabled"),
    PROTOCOL("Connection Transport Protocol"),
    WEBSITE("Target website"),
    COUNTRY("Target country"),
    SERVER("Target server");

    public final String value;

    ConnectionPropertyMapping(String value) {
        this.value = value;
    }
}
