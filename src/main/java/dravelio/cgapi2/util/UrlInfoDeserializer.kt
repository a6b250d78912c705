package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import dravelio.cgapi2.model.links.UrlInfo
import java.lang.reflect.Type

/**
 * JSON parser for [UrlInfo]
 *
 */
internal object UrlInfoDeserializer : JsonDeserializer<UrlInfo> {
    /**
     * Accepts either a single-key object or an object carrying "parsedURL".
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): UrlInfo {
        ApiDeserializers.check(json!!, UrlInfo::class.java, false, true)

        val jsonObject: JsonObject = json.asJsonObject
        // With a single entry, that entry holds the url string.
        val url: String = if (jsonObject.keySet().size == 1) {
            CompatGson.getString(jsonObject, jsonObject.keySet().first())
        } else {
            // Otherwise the url is read from the "parsedURL" key.
            CompatGson.getString(jsonObject, "parsedURL")
        }

        // Only the UrlInfo constructor is guarded; lookup results above are passed through
        // unchanged.
        return try {
            UrlInfo(url)
        } catch (ex: Throwable) {
            throw JsonParseException("JsonElement $json could not be deserialized to a UrlInfo object", ex)
        }
    }
}
