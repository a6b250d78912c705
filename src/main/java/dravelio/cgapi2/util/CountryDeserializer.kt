/*
 * Maps a country JSON object to Country through the CompatGson getters, turning missing counters
 * into zero and missing flags into fixed defaults. Exceptions while building are rethrown as a
 * JsonParseException with the JSON text.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import dravelio.cgapi2.model.servers.Country
import dravelio.cgapi2.util.CompatGson.getBoolean
import dravelio.cgapi2.util.CompatGson.getLong
import dravelio.cgapi2.util.CompatGson.getString
import java.lang.reflect.Type

/**
 * The [JsonDeserializer] used for the deserialization of [Country] objects.
 */
internal object CountryDeserializer : JsonDeserializer<Country> {
    override fun deserialize(json: JsonElement, type: Type?, jsonContext: JsonDeserializationContext?): Country {
        ApiDeserializers.check(json, Country::class.java, false, true)
        val jsonTyped = json.asJsonObject

        return try {
            // Missing "full" means not full, but missing "availableforuser" means available;
            // contentId gets no default and can stay null, unlike the three counters.
            Country(
                code = getString(jsonTyped, "countrycode"),
                contentId = getLong(jsonTyped, "content_id"),
                name = getString(jsonTyped, "name"),
                isFull = getBoolean(jsonTyped, "full") ?: false,
                totalServers = getLong(jsonTyped, "total_servers") ?: 0L,
                totalUsers = getLong(jsonTyped, "total_users") ?: 0L,
                maxUsers = getLong(jsonTyped, "max_users") ?: 0L,
                isAvailable = getBoolean(jsonTyped, "availableforuser") ?: true
            )
        } catch (e: Throwable) {
            // The cause is kept for debugging.
            throw JsonParseException("JsonElement $json could not be deserialized to a Country object", e)
        }
    } // end fun deserialize()
} // end object CountryDeserializer : JsonDeserializer<Country>
