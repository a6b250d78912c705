/*
 * Gson deserializer that yields a non-null Boolean from any JSON element, with
 * CompatGson.toBoolean doing the parsing.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import dravelio.cgapi2.util.CompatGson.toBoolean

import java.lang.reflect.Type

/**
 * The type and context arguments are ignored, so only the element decides the result.
 */
internal object PrimitiveBooleanDeserializer : JsonDeserializer<Boolean> {

    // lenient conversion through CompatGson, unreadable values become false
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): Boolean =
        toBoolean(json) ?: false
}
