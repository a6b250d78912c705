package dravelio.cgapi2.model.servers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.cgapi2.util.ServerDeserializer

/**
 * A VPN server as the API lists it; dipInfo is set when the server is the one of a dedicated IP.
 */
class Server(
    val id: Long,
    val name: String,
    val displayName: String,
    val enabled: Boolean,
    val online: Boolean,
    val dnsName: String,
    dnsNameIPv6: String,
    availableForFreeUser: Boolean,
    val torrentBlocked: Boolean,
    val maxUsers: Long,
    val totalUsers: Long,
    full: Boolean,
    hidden: Boolean,
    val ip: String,
    val countryCode: String,
    val city: String,
    configurations: List<Configuration>?,
    val isNew: Boolean,
    val dipInfo: DedicatedIPInfo? = null
) {
    /**
     * These properties rename constructor parameters (dnsNameIPv6 becomes dnsNameV6, full becomes
     * isFull); callers see only the property names.
     */
    val dnsNameV6: String = dnsNameIPv6
    val availableForFree: Boolean = availableForFreeUser
    val isFull: Boolean = full
    val isHidden: Boolean = hidden
    val configurationList: List<Configuration>? = configurations

    companion object {
        /**
         * The server in the element, or null where it is no valid server.
         */
        fun fromJson(json: JsonElement, context: JsonDeserializationContext): Server? =
            runCatching { ServerDeserializer.deserialize(json, Server::class.java, context) }.getOrNull()
    }
}
