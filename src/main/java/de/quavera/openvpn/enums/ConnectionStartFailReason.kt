package de.quavera.openvpn.enums

/**
 * Enum class representing reasons for the failure of establishing a connection.
 */
enum class ConnectionStartFailReason {
    // ================================
    //          START
    // ================================
    /**
     * The VPN is not in use and it is ready to connect.
     */
    SYSTEM_IDLE,

    /**
     * Another operation is in progress, and we cannot establish
     * the connection until the current operation completes
     * or is stopped.
     */
    SYSTEM_BUSY,

    /**
     * Another connection attempt is already in progress.
     */
    CONNECTION_IN_PROGRESS
}
