/*
 * Maps a server configuration JSON object to Configuration through the CompatGson getters, with
 * zero defaults for the numeric id and port. Key names mix styles, such as "clientdata",
 * "portrange" and "preshared_secret", and must match these exact strings. Any exception while
 * building is rethrown as a JsonParseException naming the JSON.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import dravelio.cgapi2.model.servers.Configuration
import dravelio.cgapi2.util.CompatGson.getInt
import dravelio.cgapi2.util.CompatGson.getIntList
import dravelio.cgapi2.util.CompatGson.getString
import java.lang.reflect.Type

/**
 * The [JsonDeserializer] used for the deserialization of [Configuration] objects.
 */
internal object ConfigurationDeserializer : JsonDeserializer<Configuration> {
    override fun deserialize(json: JsonElement, type: Type?, jsonContext: JsonDeserializationContext?): Configuration {
        ApiDeserializers.check(json, Configuration::class.java, false, true)
        val jsonTyped = json.asJsonObject

        return try {
            // No default is applied to portRange, so a missing "portrange" is passed on as
            // whatever getIntList returns.
            Configuration(
                id = getInt(jsonTyped, "id") ?: 0,
                name = getString(jsonTyped, "name"),
                type = getString(jsonTyped, "type"),
                dns1 = getString(jsonTyped, "dns1"),
                dns2 = getString(jsonTyped, "dns2"),
                dns3 = getString(jsonTyped, "dns3"),
                clientData = getString(jsonTyped, "clientdata"),
                presharedSecret = getString(jsonTyped, "preshared_secret"),
                port = getInt(jsonTyped, "port") ?: 0,
                portRange = getIntList(jsonTyped, "portrange")
            )
        } catch (e: Throwable) {
            // Wrapping keeps the cause for callers that catch JsonParseException.
            throw JsonParseException("JsonElement $json could not be deserialized to a Configuration object", e)
        }
    } // end fun deserialize()
} // end object ConfigurationDeserializer : JsonDeserializer<Configuration>
