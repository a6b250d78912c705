package de.quavera.openvpn.enums

/**
 * Enum class representing disconnect reasons.
 */
enum class Reason {
    /**
     * An error occurred during TLS.
     */
    TLS_ERROR,

    /**
     * An error occurred during authentication.
     */
    AUTH_ERROR,

    /**
     * An error occurred with the certificate.
     */
    CERT_ERROR,

    /**
     * The value of MTU is too high.
     */
    MTU_TOO_HIGH,

    /**
     * There is no network connection.
     */
    NO_NETWORK,
}
