package com.dravelio.netutils.model

/**
 * The VPN protocols a server can be reached with.
 */
enum class VpnProtocol {
    IKEV2,
    OPENVPN_TCP,
    OPENVPN_UDP
}
