/*
 * Converts a Gson JSON object into a TokenObject. After a structural check, seven string fields
 * and one integer list are read by key through CompatGson, and the values go to the constructor. A
 * constructor failure surfaces as a JsonParseException that carries the original element.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import dravelio.cgapi2.model.users.TokenObject
import java.lang.reflect.Type

/**
 * Json parser for [TokenObject]
 *
 */
internal object TokenObjectDeserializer : JsonDeserializer<TokenObject> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TokenObject {
        // The json!! turns a null element into a NullPointerException, not a JsonParseException,
        // before the check or asJsonObject runs.
        ApiDeserializers.check(json!!, TokenObject::class.java, false, true)

        with(json.asJsonObject) {
            val id = CompatGson.getString(this, "id")
            val token = CompatGson.getString(this, "token")
            val secret = CompatGson.getString(this, "secret")
            val consumerId = CompatGson.getString(this, "consumer_id")
            val userId = CompatGson.getString(this, "user_id")
            val created = CompatGson.getString(this, "created")
            val machineName = CompatGson.getString(this, "machine_name")
            val featuresIds = CompatGson.getIntList(this, "features_ids")

            // Only the constructor is guarded here, so exceptions thrown by the CompatGson reads
            // above propagate unwrapped.
            return try {
                TokenObject(
                    id = id,
                    token = token,
                    secret = secret,
                    consumerId = consumerId,
                    userId = userId,
                    created = created,
                    machineName = machineName,
                    featuresIds = featuresIds
                )
            } catch (ex: Throwable) {
                throw JsonParseException("JsonElement $json could not be deserialized to a TokenObject object", ex)
            }
        }
    }
}
