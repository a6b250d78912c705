package de.quavera.dravelio.control.vpn2

/**
 * States a connection can report; BLOCKING is separate from DISCONNECTED.
 */
enum class ConnectionInfo {
    DISCONNECTED,

    /**
     * client is blocked
     */
    BLOCKING,

    CONNECTING,

    /**
     * VPN is active
     */
    CONNECTED,

    DISCONNECTING

}
