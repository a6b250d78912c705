/*
 * Converts a JSON object into a UserInfo. Scalar fields are read by key through CompatGson, and
 * numeric fields fall back to 0 when the reader returns null. The nested tokenObj, location and
 * subscription values are handed back to the Gson context for their own types. A failure in any of
 * those three nested reads leaves just that field null instead of failing the whole user. Only the
 * final constructor call is wrapped into a JsonParseException naming the input element.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import dravelio.cgapi2.model.Location
import dravelio.cgapi2.model.products.Subscription
import dravelio.cgapi2.model.users.TokenObject
import dravelio.cgapi2.model.users.UserInfo
import java.lang.reflect.Type

@Suppress("NAME_SHADOWING")
/**
 * JSON parser for [UserInfo]
 *
 */
internal object UserInfoDeserializer : JsonDeserializer<UserInfo> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): UserInfo {
        ApiDeserializers.check(json!!, UserInfo::class.java, false, true)

        with(json.asJsonObject) {
            // Whenever getLong returns null, id becomes 0; active, autocreated and was_premium use
            // the same fallback with getInt, so none of these fields can stay null.
            val id: Long = CompatGson.getLong(this, "id") ?: 0L
            val active: Int = CompatGson.getInt(this, "active") ?: 0
            val userEmail: String = CompatGson.getString(this, "user_email")
            val userName: String = CompatGson.getString(this, "user_name")
            val userOS: String = CompatGson.getString(this, "user_os")
            // A null context makes the safe call yield null, and an absent "tokenObj" key hands
            // null to Gson's context; any exception from the nested parse is swallowed, so
            // tokenObj ends up null rather than aborting the user.
            val tokenObj: TokenObject? = try {
                context?.deserialize(this["tokenObj"], TokenObject::class.java)
            } catch (e: Throwable) {
                null
            }
            val token: String = CompatGson.getString(this, "token")
            val tokenSecret: String = CompatGson.getString(this, "token_secret")
            val radiusPassword: String = CompatGson.getString(this, "radiuspassword")
            val activatedDevices: String = CompatGson.getString(this, "activateddevices")
            val autoCreated: Int = CompatGson.getInt(this, "autocreated") ?: 0
            val creationDate: String = CompatGson.getString(this, "creationdate")
            val deletionDate: String = CompatGson.getString(this, "deletiondate")
            val accessRights: String = CompatGson.getString(this, "accessrights")
            val affiliateId: String = CompatGson.getString(this, "affiliateid")
            val language: String = CompatGson.getString(this, "language")
            // This follows the same lenient pattern as tokenObj: a location that cannot be
            // deserialized becomes null, and the rest of the user is still built.
            val location: Location? = try {
                context?.deserialize(this["location"], Location::class.java)
            } catch (e: Throwable) {
                null
            }
            // This is also lenient: a bad or missing subscription object yields null here rather
            // than an error.
            val subscription: Subscription? = try {
                context?.deserialize(this["subscription"], Subscription::class.java)
            } catch (e: Throwable) {
                null
            }
            val defaultProduct: String = CompatGson.getString(this, "default_product")
            val trialStartedAt: String = CompatGson.getString(this, "trial_started_at")
            val wasPremium: Int = CompatGson.getInt(this, "was_premium") ?: 0

            // Exceptions from the CompatGson reads above are not caught here; only a failure
            // inside the UserInfo constructor is rethrown as a JsonParseException with the
            // original cause.
            return try {
                UserInfo(
                    id = id,
                    active = active,
                    userEmail = userEmail,
                    userName = userName,
                    userOS = userOS,
                    tokenObj = tokenObj,
                    token = token,
                    tokenSecret = tokenSecret,
                    radiusPassword = radiusPassword,
                    activatedDevices = activatedDevices,
                    autoCreated = autoCreated,
                    creationDate = creationDate,
                    deletionDate = deletionDate,
                    accessRights = accessRights,
                    affiliateId = affiliateId,
                    language = language,
                    location = location,
                    subscription = subscription,
                    defaultProduct = defaultProduct,
                    trialStartedAt = trialStartedAt,
                    wasPremium = wasPremium
                )
            } catch (ex: Throwable) {
                throw JsonParseException("JsonElement $json could not be deserialized to a UserInfo object", ex)
            }
        }
    }
}
