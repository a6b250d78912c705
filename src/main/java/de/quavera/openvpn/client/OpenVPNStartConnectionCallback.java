/*
 * Declares the callbacks a caller receives while a VPN connection is being started: a failed start
 * with its FailReason, loss of the service, a single server candidate, and connection status
 * updates. The failure and status callbacks both carry the VPNConfigurationCandidates in use and
 * the server selection history as a read-only wildcard list. FailReason also converts
 * connection-status listener reasons into its own values.
 */
package de.quavera.openvpn.client;

import de.quavera.netutils.destinationselector.ServerCandidate;
import de.quavera.netutils.destinationselector.ServerCandidateSelectorCallback;
import de.quavera.openvpn.dataV2.VPNConfigurationCandidates;
import de.quavera.openvpn.listener.OpenVPNConnectionStatusListener;

import java.util.List;

/**
 * Interface for listener used by the OpenVPN client
 */
public interface OpenVPNStartConnectionCallback {
    /**
     * The six values TLS_ERROR through TIMEOUT_ERROR share their names with listener reasons, and
     * they are the only values get can return.
     */
    enum FailReason {
        CONNECTION_IN_PROGRESS,
        SYSTEM_PROFILE_REJECTED,
        NOT_BOUND_TO_SERVICE,
        ALL_SERVERS_UNREACHABLE,
        EXIT_SYSTEM_TUN_DEVICE_DRIVER_NOT_PRESENT,
        FETCH_SERVERS_FAILED,
        UNKNOWN_ERROR_IN_OPENVPN_CLIENT,
        UNKNOWN_ERROR_IN_OPENVPN_SERVICE,

        TLS_ERROR,
        AUTH_ERROR,
        CERT_ERROR,
        MTU_TOO_HIGH,
        NO_NETWORK,
        TIMEOUT_ERROR,
        EXIT_TLS_HANDSHAKE_FAILED,
        EXIT_OPENVPN_CAN_NOT_OPEN_TUN_DEVICE,
        EXIT_OPENVPN_OK;

        /**
         * Maps a listener reason to the value of the same name, for example TIMEOUT_ERROR to
         * TIMEOUT_ERROR. Any other reason gives null, so callers must handle null. A null argument
         * throws NullPointerException from the switch.
         */
        public static FailReason get(OpenVPNConnectionStatusListener.Reason reason) {
            switch (reason) {
                case TLS_ERROR:
                    return TLS_ERROR;
                case AUTH_ERROR:
                    return AUTH_ERROR;
                case CERT_ERROR:
                    return CERT_ERROR;
                case MTU_TOO_HIGH:
                    return MTU_TOO_HIGH;
                case NO_NETWORK:
                    return NO_NETWORK;
                case TIMEOUT_ERROR:
                    return TIMEOUT_ERROR;
                default:
                    return null;
            }
        }
    }

    /**
     * This callback is called, if the attempt to start openvpn failed.
     *
     * @param result
     * @param data
     * @param serverCandidateSelectionResultHistory
     */
    void onConnectionStartFailed(FailReason result,
            VPNConfigurationCandidates data,
            List<? extends ServerCandidateSelectorCallback.SelectionResult> serverCandidateSelectionResultHistory);

    /**
     * This callback indicates, that the service does not respond anymore.
     */
    void onServiceConnectionLost();

    /**
     * Unlike the other callbacks, this one gets only a single ServerCandidate, without the
     * configuration or the selection history.
     */
    void onTryToConnect(ServerCandidate candidate);

    /**
     * Status callback on OpenVPN connections
     *
     * @param status
     * @param data
     * @param serverCandidateSelectionResultHistory
     */
    void onOpenVPNConnectionStatus(OpenVPNConnectionStatusListener.ConnectionStatus status,
            VPNConfigurationCandidates data,
            List<? extends ServerCandidateSelectorCallback.SelectionResult> serverCandidateSelectionResultHistory);
}
