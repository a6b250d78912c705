package de.quavera.dravelio.control.vpn;

/**
 * State of the VPN Connection
 */
public enum VpnStatus {
    /**
     * Lifecycle states of the VPN connection.
     */
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING
}
