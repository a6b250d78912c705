/*
 * Coarse vpn connection states, published through IVpnManager2's liveVpnStatus LiveData.
 */
package de.quavera.dravelio.control.vpn2

enum class VpnStatus {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING
}
