/*
 * Gson deserializer that yields a non-null Short from any JSON element, with CompatGson.toShort
 * doing the parsing.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import dravelio.cgapi2.util.CompatGson.toShort

import java.lang.reflect.Type

/**
 * The type and context arguments are ignored, so only the element decides the result.
 */
internal object PrimitiveShortDeserializer : JsonDeserializer<Short> {

    // lenient conversion through CompatGson, unreadable values become 0
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): Short =
        toShort(json) ?: 0
}
