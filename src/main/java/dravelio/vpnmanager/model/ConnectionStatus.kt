package dravelio.vpnmanager.model

/**
 * The connection status is the one enum of the OpenVPN library part.
 */
typealias ConnectionStatus = de.quavera.openvpn.enums.ConnectionStatus
