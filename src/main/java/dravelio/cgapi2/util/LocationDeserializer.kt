/*
 * Maps the JSON keys 'ip', 'countryname', 'countrycode' and 'city' straight into a Location,
 * without validating or normalizing the values.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import dravelio.cgapi2.model.Location
import java.lang.reflect.Type

internal object LocationDeserializer : JsonDeserializer<Location> {
	override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Location {
		ApiDeserializers.check(json, Location::class.java, false, true)

		val obj = json.asJsonObject

		// IP
		val ip = CompatGson.getString(obj, "ip")

		// Country name
		val countryName = CompatGson.getString(obj, "countryname")

		// Country code
		val countryCode = CompatGson.getString(obj, "countrycode")

		// City name
		val city = CompatGson.getString(obj, "city")

		// Any exception thrown while constructing the Location is rethrown as JsonParseException,
		// with the raw JSON in the message and the original exception as the cause.
		return runCatching {
			Location(
				ip = ip,
				countryName = countryName,
				countryCode = countryCode,
				city = city
			)
		}.getOrElse {
			throw JsonParseException("JsonElement $json could not be deserialized to a Location object", it)
		}
	}
}
