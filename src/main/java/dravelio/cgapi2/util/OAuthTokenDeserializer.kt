/*
 * Builds an OAuthToken from a JSON object that may name its fields in either of two styles. For
 * each field it takes the first non-blank value in a fixed key order.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import dravelio.cgapi2.model.oauth.OAuthToken
import java.lang.reflect.Type

internal object OAuthTokenDeserializer : JsonDeserializer<OAuthToken> {
	override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): OAuthToken {
		ApiDeserializers.check(json, OAuthToken::class.java, false, true)

		val obj = json.asJsonObject

		// Token
		val token = arrayOf(
			CompatGson.getString(obj, "oauth_token"),
			CompatGson.getString(obj, "token")
		).firstOrNull {
			// Both keys are read eagerly. 'oauth_token' wins over 'token', and if both are blank
			// the token is the empty string; the secret follows the same rule.
			it.isNotBlank()
		} ?: ""

		// Token secret
		val tokenSecret = arrayOf(
			CompatGson.getString(obj, "oauth_token_secret"),
			CompatGson.getString(obj, "tokenSecret")
		).firstOrNull {
			it.isNotBlank()
		} ?: ""

		return runCatching {
			OAuthToken(
				token = token,
				tokenSecret = tokenSecret
			)
		}.getOrElse {
			throw JsonParseException("JsonElement $json could not be deserialized to a OAuthToken object", it)
		}
	}
}
