/*
 * Reads a LocalizationStrings from a JSON object: a default string plus a map of translated
 * strings, whose values CompatGson.getMap deserializes as String. Any exception thrown while
 * constructing the result is rethrown as JsonParseException, which carries the raw JSON and the
 * original cause.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.model.LocalizationStrings
import java.lang.reflect.Type

internal object LocalizationStringsDeserializer : JsonDeserializer<LocalizationStrings> {
	override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalizationStrings {
		ApiDeserializers.check(json, LocalizationStrings::class.java, false, true)

		val obj = json.asJsonObject

		// Default String
		val defaultString = CompatGson.getString(obj, "default_string")

		// Map of translated strings
		val strings = CompatGson.getMap(obj, "strings", context, object : TypeToken<String>() {}, "", true)

		// Only the constructor runs inside runCatching; errors from the reads above propagate
		// unchanged.
		return runCatching {
			LocalizationStrings(
				defaultString = defaultString,
				strings = strings
			)
		}.getOrElse {
			throw JsonParseException("JsonElement $json could not be deserialized to a LocalizationStrings object", it)
		}
	}
}
