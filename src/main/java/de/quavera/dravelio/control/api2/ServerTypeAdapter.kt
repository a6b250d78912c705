/*
 * Gson deserializer for Server that hands the element and context to Server.fromJson, so nested
 * values go through the same Gson configuration.
 */
package de.quavera.dravelio.control.api2

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import dravelio.cgapi2.model.servers.Server

import java.lang.reflect.Type

internal object ServerTypeAdapter : JsonDeserializer<Server> {

    override fun deserialize(
            json: JsonElement,
            typeOfT: Type?,
            context: JsonDeserializationContext
    ): Server? = Server.fromJson(json, context)
}
