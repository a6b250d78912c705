/*
 * Lets Gson parse server configurations by forwarding each element unchanged to
 * Configuration.fromJson, which builds the resulting model.
 */
package de.quavera.dravelio.control.api2

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import dravelio.cgapi2.model.servers.Configuration

import java.lang.reflect.Type

internal object ConfigurationDeserializer : JsonDeserializer<Configuration> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Configuration =
            Configuration.fromJson(json)
}
