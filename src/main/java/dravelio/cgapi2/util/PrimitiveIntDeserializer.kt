/*
 * Gson deserializer that yields a non-null Int from any JSON element, with CompatGson.toInt doing
 * the parsing.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import dravelio.cgapi2.util.CompatGson.toInt

import java.lang.reflect.Type

/**
 * The type and context arguments are ignored, so only the element decides the result.
 */
internal object PrimitiveIntDeserializer : JsonDeserializer<Int> {

    // lenient conversion through CompatGson, unreadable values become 0
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): Int =
        toInt(json) ?: 0
}
