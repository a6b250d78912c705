package dravelio.vpnmanager.model

import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.cgapi2.model.servers.City
import dravelio.cgapi2.model.servers.Country
import dravelio.cgapi2.model.servers.Server
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol

/**
 * The target a connection is made to: a smart location, a (streaming) country, a city, a server or
 * a dedicated IP. The protocol and transport fields describe the connection once it is made.
 */
data class VpnTarget(
    val type: Type,
    val country: Country? = null,
    val city: City? = null,
    val server: Server? = null,
    val dipUUID: String? = null,
    val dipInfo: DedicatedIPInfo? = null,
    val protocolType: VpnProtocol.ProtocolType? = null,
    val isFallback: Boolean? = null,
    val usesUdp: Boolean = false,
    val usesTcp: Boolean = false,
    val isTargetProtected: Boolean = false
) {
    /**
     * VpnTarget is a data class, so two targets are equal only when the type and every optional
     * field match, including the protocol and transport fields.
     */
    enum class Type {
        SMART_LOCATION,
        COUNTRY,
        STREAMING_COUNTRY,
        CITY,
        SERVER,
        DEDICATED_IP_SERVER
    }
}
