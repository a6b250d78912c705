package de.quavera.dravelio.control.vpn2

import android.content.Context
import de.quavera.dravelio.R

/**
 * The constructor is private, so the only instances are the fixed companion constants, and code
 * can compare them by reference or by type.
 */
class VpnProgress private constructor(
    val type: Type,
    private val displayRes: Int
) {

    /**
     * Each constant pairs a Type with its label resource. PUSHING_FEATURES_FAILED reuses the
     * generic failure label, so its display text does not name the step.
     */
    companion object {
        /**
         * VPN is currently not in use.
         */
        val IDLE = VpnProgress(Type.IDLE, 0)

        /**
         * Certificates are being loaded
         */
        val LOADING_CERTIFICATES =
            VpnProgress(Type.LOADING_CERTIFICATES, R.string.label_loading_certificates)

        /**
         * Requesting server list.
         */
        val FETCHING_SERVERS = VpnProgress(Type.FETCHING_SERVERS, R.string.label_fetching_servers)

        /**
         * Currently pushing features.
         */
        val PUSHING_FEATURES = VpnProgress(Type.PUSHING_FEATURES, R.string.label_pushing_features)

        /**
         * Pushing features failed.
         */
        val PUSHING_FEATURES_FAILED =
            VpnProgress(Type.PUSHING_FEATURES_FAILED, R.string.label_failure)

        /**
         * Generating openVpn configuration
         */
        val GENERATING_CONFIG =
            VpnProgress(Type.GENERATING_CONFIG, R.string.label_generating_config)

        /**
         * Testing the connection to the server.
         */
        val CONNECTING_TO_SERVER =
            VpnProgress(Type.CONNECTING_TO_SERVER, R.string.label_testing_server)

        /**
         * The OpenVpn service is disconnected.
         */
        val OPEN_VPN_DISCONNECTED =
            VpnProgress(Type.OPEN_VPN_DISCONNECTED, R.string.label_open_vpn_disconnected)

        /**
         * The OpenVpn service is reconnecting.
         */
        val OPEN_VPN_RECONNECTING =
            VpnProgress(Type.OPEN_VPN_RECONNECTING, R.string.label_open_vpn_reconnecting)

        /**
         * The OpenVpn service is disconnecting.
         */
        val OPEN_VPN_DISCONNECTING =
            VpnProgress(Type.OPEN_VPN_DISCONNECTING, R.string.label_open_vpn_disconnecting)

        /**
         * The vpn connection is restarting.
         */
        val RESTARTING = VpnProgress(Type.RESTARTING, R.string.label_restarting)

        /**
         * The OpenVpn service is connecting.
         */
        val OPEN_VPN_CONNECTING =
            VpnProgress(Type.OPEN_VPN_CONNECTING, R.string.label_open_vpn_connecting)

        /**
         * VPN connection failed
         */
        val OPEN_VPN_FAILED = VpnProgress(Type.OPEN_VPN_FAILED, R.string.label_open_vpn_failed)

        /**
         * OpenVPN connection dropped
         */
        val OPEN_VPN_DROPPED = VpnProgress(Type.OPEN_VPN_DROPPED, R.string.label_open_vpn_dropped)

        /**
         * The OpenVpn service is connected. It indicates that the connection is established.
         */
        val OPEN_VPN_CONNECTED =
            VpnProgress(Type.OPEN_VPN_CONNECTED, R.string.label_open_vpn_connected)
    }

    /**
     * Three outcomes, checked in order: IDLE always yields an empty string, a nonzero resource id
     * is resolved through the context, and otherwise the enum constant's name is shown as a
     * fallback.
     */
    fun getDisplay(context: Context) = when {
        // IDLE is tested first so that nothing is displayed while the vpn is unused, whatever its
        // resource id holds.
        type == Type.IDLE -> ""
        // Zero serves as the "no resource" marker, because getString cannot resolve an id of 0.
        displayRes != 0 -> context.getString(displayRes)
        else -> type.name
    }

    /**
     *	Reflects the dedicated state of the warmup process.
     */
    enum class Type {
        /**
         * The order here does not follow the order of the companion constants
         * (LOADING_CERTIFICATES comes after FETCHING_SERVERS), so ordinal comparisons do not
         * reflect progress order.
         */
        IDLE,
        FETCHING_SERVERS,
        LOADING_CERTIFICATES,
        PUSHING_FEATURES,
        PUSHING_FEATURES_FAILED,
        GENERATING_CONFIG,
        CONNECTING_TO_SERVER,
        OPEN_VPN_DISCONNECTED,
        OPEN_VPN_CONNECTED,
        OPEN_VPN_CONNECTING,
        OPEN_VPN_RECONNECTING,
        OPEN_VPN_DISCONNECTING,
        OPEN_VPN_FAILED,
        OPEN_VPN_DROPPED,
        RESTARTING
    }
}
