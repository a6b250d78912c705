/*
 * Builds a Pin from a JSON object that holds the pin string, the numeric 'users_id' and the
 * 'resetDevices' flag. The keys mix snake_case and camelCase.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import dravelio.cgapi2.model.tvpin.Pin
import java.lang.reflect.Type

internal object PinDeserializer : JsonDeserializer<Pin> {
	override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Pin {
		ApiDeserializers.check(json, Pin::class.java, false, true)

		val obj = json.asJsonObject

		// Pin
		val pin = CompatGson.getString(obj, "pin")

		// User ID
		val userId = CompatGson.getLong(obj, "users_id") ?: 0L

		// Reset Devices
		val resetDevices = CompatGson.getBoolean(obj, "resetDevices") ?: false

		// A missing users_id becomes 0 and a missing resetDevices becomes false before the
		// constructor runs. Constructor exceptions are rethrown as JsonParseException.
		return runCatching {
			Pin(
				pin = pin,
				userId = userId,
				resetDevices = resetDevices
			)
		}.getOrElse {
			throw JsonParseException("JsonElement $json could not be deserialized to a Pin object", it)
		}
	}
}
