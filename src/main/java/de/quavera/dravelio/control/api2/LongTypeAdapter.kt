/*
 * Gson deserializer for Long that converts through CompatGson.toLong and throws JsonParseException
 * when that returns null.
 */
package de.quavera.dravelio.control.api2

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import dravelio.cgapi2.util.CompatGson

import java.lang.reflect.Type

internal object LongTypeAdapter : JsonDeserializer<Long> {

    /**
     * There is no fallback value, so a null conversion result aborts parsing.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Long =
            CompatGson.toLong(json) ?: throw JsonParseException("invalid format")

}
