package de.quavera.dravelio.model;

/**
 * A record of the OpenVPN connection: its state changes and the library's log lines.
 */
public class OpenVpnLog extends BasicLogEntry {
}
