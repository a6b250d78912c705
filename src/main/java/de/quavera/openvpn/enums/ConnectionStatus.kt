package de.quavera.openvpn.enums

/**
 * Enum class representing the status of the connection with the VPN provider.
 */
enum class ConnectionStatus {
    // ================================
    //          STATES
    // ================================
    /**
     * Connection is not established.
     */
    DISCONNECTED,

    /**
     * Connection established and it is ready to use.
     */
    CONNECTED,

    /**
     * Connecting is in progress.
     */
    CONNECTING,

    /**
     * Reconnecting is in progress.
     */
    RECONNECTING,

    /**
     * Disconnecting is in progress.
     */
    DISCONNECTING,

    /**
     * The connection has failed.
     */
    FAILED,

    /**
     * The connection has been dropped.
     */
    DROPPED
}
