/*
 * Lists the reasons a VPN connection attempt can fail and lets a caller attach a start-failure
 * reason and extra detail to a constant.
 */
package de.quavera.dravelio.control.vpn;

import de.quavera.openvpn.enums.ConnectionStartFailReason;

public enum FailReason {
    SYSTEM_IDLE,
    SYSTEM_BUSY,
    // Target Selection
    SERVER_CANDIDATE_WITH_NO_IP,
    SERVER_CANDIDATE_WITH_NO_PORTS,
    SERVER_CANDIDATE_WITH_NO_VPN_CONFIG,
    // OpenVPN States
    NO_NETWORK_ERROR,
    CERT_ERROR,
    NO_SERVER_AVAILABLE_ERROR,
    VPN_PERMISSION_REJECTED_ERROR,
    AUTH_ERROR,
    TIMEOUT_ERROR,
    MTU_ERROR,
    TLS_ERROR,
    NO_TUN_DRIVER_ERROR,
    TLS_HANDSHAKE_ERROR,
    // OpenVPN ClientAPI States
    TASK_ALREADY_RUNNING,
    INTERRUPTED,
    CANNOT_OPEN_TUN,
    UNKNOWN,
    NO_SERVER_FETCHED_ERROR,
    COULD_NOT_BIND_SERVICE,
    CERT_ERROR_EMPTY,
    CERT_ERROR_HASH_EMPTY ;

    /**
     * Each enum constant is a single shared instance, so these two fields are shared by every use
     * of that constant and keep the last value set until it is overwritten.
     */
    public Object metaInformation;
    public ConnectionStartFailReason startFailReason ;

    /**
     * Returns the same constant so the call can be chained, for example inside a return statement.
     */
    public FailReason setStartFailReason(ConnectionStartFailReason startFailReason) {
        this.startFailReason = startFailReason;
        return this;
    }

    public void setMeta(Object metaInformation) {
        this.metaInformation = metaInformation ;
    }

}
