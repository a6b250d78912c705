/*
 * Lists the four kinds of connection target: smart location, country, server and streaming
 * country.
 */
package de.quavera.dravelio.control.vpn;

public enum ConnectionTarget {
    SMART_LOCATION,
    COUNTRY,
    SERVER,
    STREAMING_COUNTRY
}
