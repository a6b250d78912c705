/*
 * Lists the kinds of target a VpnTarget can name for a vpn connection.
 */
package de.quavera.dravelio.control.vpn2

enum class ConnectionTarget {
    SMART_LOCATION,
    COUNTRY,
    SERVER,
    STREAMING_COUNTRY
}
