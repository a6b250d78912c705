/*
 * Enum of connection stages, each able to carry an info text that toString appends.
 */
package de.quavera.dravelio.control.vpn

enum class VpnProgress {
    FETCHING_SERVERS,
    LOADING_CERTIFICATES,
    PUSHING_FEATURES,
    PUSHING_FEATURES_FAILED,
    GENERATING_CONFIG,
    CONNECTING_TO_SERVER,
    OPEN_VPN_DISCONNECTED,
    OPEN_VPN_RECONNECTING,
    OPEN_VPN_DISCONNECTING,
    RESTARTING,
    OPEN_VPN_CONNECTING,
    OPEN_VPN_DROPPED,
    OPEN_VPN_FAILED,
    OPEN_VPN_CONNECTED;

    /**
     * Enum constants are singletons, so withInfo overwrites this text for every holder of that
     * constant.
     */
    private var optionalInfo: String? = null

    fun withInfo(info: String): VpnProgress {
        optionalInfo = info
        return this
    }

    override fun toString(): String {
        val name = super.toString()
        // With info "x", OPEN_VPN_FAILED prints as "OPEN_VPN_FAILED - (x)".
        return if (null != optionalInfo) "$name - ($optionalInfo)" else name
    }
}
