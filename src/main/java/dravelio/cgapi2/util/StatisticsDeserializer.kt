/*
 * Builds Statistics from a JSON object for Gson. Several spellings are accepted for each
 * user-count key, and a count stays null when none of its keys is present.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import dravelio.cgapi2.model.servers.Statistics
import dravelio.cgapi2.util.CompatGson.getLong

import java.lang.reflect.Type

internal object StatisticsDeserializer : JsonDeserializer<Statistics> {

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): Statistics {
        ApiDeserializers.check(json, Statistics::class.java, false, true)
        val jsonObj = json.asJsonObject

        // The key totalusers wins over total_users, and with no 0 default, absence of both yields
        // null.
        val totalUsers = getLong(jsonObj, "totalusers") ?: getLong(jsonObj, "total_users")

        // Tries maxusers, then max_users, then Max_Users, so {"Max_Users": 50} alone gives 50.
        val maxUsers = getLong(jsonObj, "maxusers") ?: getLong(jsonObj, "max_users") ?: getLong(jsonObj, "Max_Users")

        // Constructor failures are rethrown as JsonParseException with the raw JSON.
        try {
            return Statistics(
                totalUsers = totalUsers,
                maxUsers = maxUsers
            )
        } catch (e: Throwable) {
            throw JsonParseException("JsonElement $json could not be deserialized to a Statistics object", e)
        }
    }
}
