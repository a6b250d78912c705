package de.quavera.openvpn.enums

/**
 * Enum class representing OpenVPN status codes. The codes are divided
 * into 4 groups:
 * 1) Startup
 * 2) Exit
 * 3) Management
 * 4) System
 *
 * @property code The code used to indicate the status of the event.
 */
enum class OpenVPNStatusCode(val code: Int) {
    // ================================
    //          STARTUP
    // ================================
    /**
     * The startup process has failed as a result of
     * a general issue.
     */
    STARTUP_OPENVPN_GENERAL(100),

    /**
     * The startup process has failed because OpenVPN
     * cannot execute.
     */
    STARTUP_OPENVPN_CANNOT_EXECUTE(STARTUP_OPENVPN_GENERAL.code + 1),

    /**
     * The startup process has failed because
     * OpenVPN has not started.
     */
    STARTUP_OPENVPN_NOT_STARTED(STARTUP_OPENVPN_GENERAL.code + 2),

    /**
     * OpenVPN could not start because it was not installed correctly
     */
    STARTUP_OPENVPN_NOT_INSTALLED(STARTUP_OPENVPN_GENERAL.code + 3),

    /**
     * OpenVPN could not start because of the absence of path to the library
     */
    STARTUP_OPENVPN_NO_LIBRARY_PATH(STARTUP_OPENVPN_GENERAL.code + 4),

    /**
     * Initial connection timeout: OpenVPN does not reach the connected
     * state in time.
     */
    STARTUP_INITIAL_CONNECTION_TIMEOUT(STARTUP_OPENVPN_GENERAL.code + 5),

    // ================================
    //          EXIT
    // ================================
    /**
     * The exit process has failed as a result of a general issue.
     */
    EXIT_OPENVPN_GENERAL(300),

    /**
     * The exit process has failed because the configurations
     * were not initialized.
     */
    EXIT_OPENVPN_NOT_INITIALIZED(EXIT_OPENVPN_GENERAL.code + 1),

    /**
     * The exit process has failed because of some fatal error.
     */
    EXIT_OPENVPN_FATAL_ERROR(EXIT_OPENVPN_GENERAL.code + 2),

    /**
     * The exit process has failed because there is no authorization
     * to establish the connection.
     */
    EXIT_OPENVPN_NOT_AUTHORIZED(EXIT_OPENVPN_GENERAL.code + 3),

    /**
     * The exit process has failed because of an error that occurs
     * while loading the certificate.
     */
    EXIT_OPENVPN_CERTIFICATE_LOAD_ERROR(EXIT_OPENVPN_GENERAL.code + 4),

    /**
     * The exit process has failed because the MTU size
     * is too large.
     */
    EXIT_OPENVPN_MTU_TOO_HIGH_ERROR(EXIT_OPENVPN_GENERAL.code + 5),

    /**
     * The exit process has failed because the TLS handshake
     * has failed.
     */
    EXIT_OPENVPN_TLS_HANDSHAKE_FAILED(EXIT_OPENVPN_GENERAL.code + 6),

    /**
     * The exit process has failed because the connection
     * has been dropped.
     */
    EXIT_OPENVPN_CONNECTION_DROPPED(EXIT_OPENVPN_GENERAL.code + 7),

    /**
     * The exit process has failed because of a Timeout
     * connecting to management.
     */
    EXIT_OPENVPN_TIMEOUT_CONNECT_MANAGEMENT(EXIT_OPENVPN_GENERAL.code + 8),

    /**
     * The exit process was failed because OpenVPN restarted during
     * connection attempt
     */
    EXIT_OPENVPN_CONNECTING_PING_RESTART(EXIT_OPENVPN_GENERAL.code + 9),

    /**
     * The exit process was failed because user asked to disconnect
     * while the client was connecting
     */
    EXIT_OPENVPN_BY_USER_REQUEST(EXIT_OPENVPN_GENERAL.code + 10),

    /**
     * The exit process was failed because disconnect was requested
     * by the system.
     */
    EXIT_OPENVPN_BY_SYSTEM_REQUEST(EXIT_OPENVPN_GENERAL.code + 11),

    // ================================
    //          MANAGEMENT
    // ================================
    EXIT_MANAGEMENT_GENERAL(400),
    /**
     * Exiting the management process has failed because the
     * configurations were not initialized.
     */
    EXIT_MANAGEMENT_NOT_INITIALIZED(EXIT_MANAGEMENT_GENERAL.code + 1),

    /**
     * Exiting the management process has failed due to an
     * unexpected event.
     */
    EXIT_MANAGEMENT_UNEXPECTED(EXIT_MANAGEMENT_GENERAL.code + 2),

    // ================================
    //          SYSTEM
    // ================================
    /**
     * The exit process has failed because there was an issue
     * while creating TUN device from Android user space.
     */
    EXIT_SYSTEM_CREATE_TUN_DEVICE(300),

    /**
     * The exit process has failed because the TUN device is null.
     */
    EXIT_SYSTEM_CREATE_TUN_DEVICE_NULL(EXIT_SYSTEM_CREATE_TUN_DEVICE.code + 1),

    /**
     * The exit process has failed because it is not allowed to create
     * the TUN device.
     */
    EXIT_SYSTEM_CREATE_TUN_DEVICE_NOT_ALLOWED(EXIT_SYSTEM_CREATE_TUN_DEVICE.code + 2),

    /**
     * The exit process has failed because there was IllegalArgument
     * from the OS while creating the TUN device.
     */
    EXIT_SYSTEM_CREATE_TUN_DEVICE_OS_WITH_ILLEGAL_ARGUMENT(
        EXIT_SYSTEM_CREATE_TUN_DEVICE.code + 3
    ),

    /**
     * The exit process has failed because there was IllegalState
     * from the OS while creating the TUN device.
     */
    EXIT_SYSTEM_CREATE_TUN_DEVICE_OS_WITH_ILLEGAL_STATE(
        EXIT_SYSTEM_CREATE_TUN_DEVICE.code + 4
    ),

    /**
     * The exit process has failed due to some unknown error while creating
     * the TUN device.
     */
    EXIT_SYSTEM_CREATE_TUN_DEVICE_UNKNOWN_ERROR(EXIT_SYSTEM_CREATE_TUN_DEVICE.code + 5),

    /**
     * Codes here are built as group base plus offset, so EXIT_NO_NETWORK_AND_NEVER_CONNECTED is
     * 400 + 1 = 401 and EXIT_UNKNOWN is 400 + 2 = 402. An entry may only refer to an entry
     * declared above it, since entries are initialized in declaration order.
     */
    EXIT_SYSTEM_GENERAL(400),
    /**
     * The exit process has failed due to absence of any possible network
     * connection when we have never been connected earlier.
     */
    EXIT_NO_NETWORK_AND_NEVER_CONNECTED(EXIT_SYSTEM_GENERAL.code + 1),

    /**
     * The exit process has failed due to some unknown error.
     */
    EXIT_UNKNOWN(EXIT_SYSTEM_GENERAL.code + 2)
}
