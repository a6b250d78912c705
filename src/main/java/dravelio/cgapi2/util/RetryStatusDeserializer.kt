/*
 * Builds a RetryStatus from a JSON object for Gson, reading retryInterval as a Long and status as
 * a Boolean through CompatGson.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import dravelio.cgapi2.model.status.RetryStatus
import dravelio.cgapi2.util.CompatGson.getBoolean
import dravelio.cgapi2.util.CompatGson.getLong

import java.lang.reflect.Type

internal object RetryStatusDeserializer : JsonDeserializer<RetryStatus> {

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): RetryStatus {
        ApiDeserializers.check(json, RetryStatus::class.java, false, true)
        val jsonObj = json.asJsonObject

        // No default is applied, so a missing or unreadable retryInterval is passed on as null
        // rather than 0.
        val retryInterval = getLong(jsonObj, "retryInterval")

        // Likewise, status stays null instead of becoming false.
        val status = getBoolean(jsonObj, "status")

        try {
            return RetryStatus(
                retryInterval = retryInterval,
                status = status
            )
        } catch (e: Throwable) {
            // Constructor failures are rethrown as JsonParseException with the raw JSON.
            throw JsonParseException("JsonElement $json could not be deserialized to a RetryStatus object", e)
        }
    }
}
