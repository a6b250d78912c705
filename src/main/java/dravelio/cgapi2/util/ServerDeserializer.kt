/*
 * Builds a Server from a JSON object for Gson and accepts several spellings of the same key. Flat
 * fields come from CompatGson getters with 0 or false defaults. Statistics and location are
 * deserialized through the context and fall back to null on any throw. The user counts, country
 * code and city then merge those nested objects with top-level keys, preferring the nested values.
 * A failure in the Server constructor is rethrown as JsonParseException.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import dravelio.cgapi2.model.Location
import dravelio.cgapi2.model.servers.Configuration
import dravelio.cgapi2.model.servers.Server
import dravelio.cgapi2.model.servers.Statistics
import dravelio.cgapi2.util.CompatGson.getBoolean
import dravelio.cgapi2.util.CompatGson.getList
import dravelio.cgapi2.util.CompatGson.getLong
import dravelio.cgapi2.util.CompatGson.getString

import java.lang.reflect.Type

internal object ServerDeserializer : JsonDeserializer<Server> {

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): Server {
        ApiDeserializers.check(json, Server::class.java, false, true)
        val jsonObj = json.asJsonObject

        val id = getLong(jsonObj, "id") ?: 0

        val name = getString(jsonObj, "name")

        val displayName = getString(jsonObj, "displayName")

        val enabled = getBoolean(jsonObj, "enabled") ?: false

        val online = getBoolean(jsonObj, "online") ?: false

        val dnsName = getString(jsonObj, "dnsname")

        val dnsNameIPv6 = getString(jsonObj, "dnsname_v6")

        val availableForFreeUser = getBoolean(jsonObj, "availableforfree") ?: false

        val torrentBlocked = getBoolean(jsonObj, "torrentblocked") ?: false

        // This is read first because maxUsers and totalUsers prefer its values over the top-level
        // keys.
        val statistics = try {
            context.deserialize<Statistics>(jsonObj["statistics"], Statistics::class.java)
        } catch (_: Throwable) {
            null
        }

        // Takes the first candidate that is neither null nor zero. For example, statistics
        // maxUsers 0 with max_users 250 gives 250, and all candidates missing or zero gives 0.
        val maxUsers = listOfNotNull(
            statistics?.maxUsers,
            getLong(jsonObj, "max_users"),
            getLong(jsonObj, "Max_Users")
        ).firstOrNull {
            it != 0L
        } ?: 0

        // Total users follow the same rule: statistics first, then total_users, then totalusers.
        val totalUsers = listOfNotNull(
            statistics?.totalUsers,
            getLong(jsonObj, "total_users"),
            getLong(jsonObj, "totalusers")
        ).firstOrNull {
            it != 0L
        } ?: 0

        val full = getBoolean(jsonObj, "full") ?: false

        val hidden = getBoolean(jsonObj, "hidden") ?: false

        val ip = getString(jsonObj, "ip")

        val location = try {
            context.deserialize<Location>(jsonObj["location"], Location::class.java)
        } catch (_: Throwable) {
            null
        }

        // The top-level countrycode is consulted only when location or its countryCode is null,
        // and a blank result becomes "". For example, a location countryCode of " " gives "" even
        // if countrycode is set.
        val countryCode = listOfNotNull(
            location?.countryCode ?: getString(jsonObj, "countrycode")
        ).firstOrNull { it.isNotBlank() }.orEmpty()

        // The city follows the same rule, using the location city and then the top-level city.
        val city = listOfNotNull(
            location?.city ?: getString(jsonObj, "city")
        ).firstOrNull { it.isNotBlank() }.orEmpty()

        // Configurations are read with getList and ConfigurationListTypeToken, and the list may be
        // null.
        val configurations: List<Configuration>? = getList(jsonObj, "configurations", context, ConfigurationListTypeToken(), null, false)

        val isNew = getBoolean(jsonObj, "new") ?: false

        // Constructor failures are rethrown as JsonParseException with the raw JSON.
        try {
            return Server(
                id = id,
                name = name,
                displayName = displayName,
                enabled = enabled,
                online = online,
                dnsName = dnsName,
                dnsNameIPv6 = dnsNameIPv6,
                availableForFreeUser = availableForFreeUser,
                torrentBlocked = torrentBlocked,
                maxUsers = maxUsers,
                totalUsers = totalUsers,
                full = full,
                hidden = hidden,
                ip = ip,
                countryCode = countryCode,
                city = city,
                configurations = configurations,
                isNew = isNew
            )
        } catch (e: Throwable) {
            throw JsonParseException("JsonElement $json could not be deserialized to a Server object", e)
        }
    }
}
