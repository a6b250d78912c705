package de.quavera.dravelio.control.vpn2

import dravelio.cgapi2.model.servers.Country
import dravelio.cgapi2.model.servers.Server

/**
 * Describes the intended vpn connection target.
 * @param type The [ConnectionTarget]
 * @param country The [Country] in case of type=[ConnectionTarget.COUNTRY], [ConnectionTarget.SMART_LOCATION], or [ConnectionTarget.STREAMING_COUNTRY]
 * @param server The [Server] in case of type=[ConnectionTarget.SERVER]
 * @param isFallback Indicates a fallback type target in case the real intent cannot be resolved.
 */
data class VpnTarget(
    val type: ConnectionTarget,
    val country: Country? = null,
    val server: Server? = null,
    val isFallback: Boolean? = null
)
