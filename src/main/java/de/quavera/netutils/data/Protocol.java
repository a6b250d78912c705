/*
 * Lists the transport protocols a Destination can carry, including NONE.
 */
package de.quavera.netutils.data;

public enum Protocol {
    NONE,
    UDP,
    TCP;
}
