/*
 * Gson deserializer for Byte fields: CompatGson does the conversion, and a null result becomes a
 * JsonParseException so the value never silently becomes null.
 */
package de.quavera.dravelio.control.api2

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import dravelio.cgapi2.util.CompatGson

import java.lang.reflect.Type

internal object ByteDeserializer : JsonDeserializer<Byte> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Byte =
            CompatGson.toByte(json) ?: throw JsonParseException("invalid format")
}
