/*
 * Builds a PayloadActivateTrial from a JSON object and hands the nested 'user' object to whatever
 * deserializer the Gson context has registered for UserInfo.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import dravelio.cgapi2.model.users.PayloadActivateTrial
import dravelio.cgapi2.model.users.UserInfo
import java.lang.reflect.Type

internal object PayloadActivateTrialDeserializer : JsonDeserializer<PayloadActivateTrial> {
	override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PayloadActivateTrial {
		ApiDeserializers.check(json, PayloadActivateTrial::class.java, false, true)

		val obj = json.asJsonObject

		// User Info
		val userInfo: UserInfo? = runCatching {
			// Any failure here, including a missing or malformed 'user', is swallowed and leaves
			// userInfo null, so the payload still parses.
			context.deserialize<UserInfo>(obj["user"], UserInfo::class.java)
		}.getOrNull()

		// Mail sent
		val mailSent = CompatGson.getBoolean(obj, "mail_sent") ?: false

		// Pending trial days
		val pendingTrialDays = CompatGson.getInt(obj, "pending_trial_days") ?: 0

		// A missing 'mail_sent' counts as false and a missing 'pending_trial_days' as 0. A
		// constructor exception becomes a JsonParseException.
		return runCatching {
			PayloadActivateTrial(
				user = userInfo,
				mailSent = mailSent,
				pendingTrialDays = pendingTrialDays
			)
		}.getOrElse {
			throw JsonParseException("JsonElement $json could not be deserialized to a PayloadActivateTrial object", it)
		}
	}
}
