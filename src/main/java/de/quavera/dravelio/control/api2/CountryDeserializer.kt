/*
 * Gson deserializer that forwards each country element to Country.fromJson; the type and context
 * arguments are not consulted.
 */
package de.quavera.dravelio.control.api2

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import dravelio.cgapi2.model.servers.Country

import java.lang.reflect.Type

internal object CountryDeserializer : JsonDeserializer<Country> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Country =
            Country.fromJson(json)
}
