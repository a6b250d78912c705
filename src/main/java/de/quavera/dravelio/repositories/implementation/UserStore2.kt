/*
 * Stores the signed-in user as Gson JSON under the "user2" key in SharedPreferences and recovers
 * OAuth tokens from older key layouts. Saving, reading and removing all use that one key. The
 * legacy lookups read the flat "lastuser.*" and "defaultuser.*" entries and the older "user" JSON
 * blob. clearLegacyUserData deletes those old entries but never touches "user2", so migrated data
 * survives it.
 */
package de.quavera.dravelio.repositories.implementation

import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.JsonParser

import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.users.UserInfo

import de.quavera.dravelio.repositories.contracts.UserRepository2

internal class UserStore2(private val gson: Gson,
                          private val appPreferences: SharedPreferences) : UserRepository2 {
    override fun saveUser(user: UserInfo) {
        val jsonUser = gson.toJson(user)

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read of user right after this sees the new value.
        appPreferences.edit().putString("user2", jsonUser).apply()
    }

    override val user: UserInfo?
        get() {
            val jsonUser: String? = appPreferences.getString("user2", null)
            // Catching Throwable makes a corrupt or incompatible stored JSON read as "no user"
            // instead of crashing the caller.
            return try {
                gson.fromJson(jsonUser, UserInfo::class.java)
            } catch (ignored: Throwable) {
                null
            }
        }

    override fun removeUser() {
        appPreferences.edit().remove("user2").apply()
    }

    override fun getLegacyLastUserToken(): OAuthToken?
        {
            // The flat keys win when both exist; the JSON blob is consulted only if either of them
            // is missing.
            var lastToken = appPreferences.getString("lastuser.token", null)
            var lastSecret = appPreferences.getString("lastuser.secret", null)
            if (lastToken != null && lastSecret != null) {
                return OAuthToken(lastToken, lastSecret)
            }
            val jsonUser = appPreferences.getString("user", null)
            if (jsonUser != null) {
                // Unparsable legacy JSON ends the lookup with null, even if one flat key was
                // present.
                val root = try {
                    JsonParser().parse(jsonUser)
                } catch (ignored: Throwable) {
                    return null
                }
                if (root.isJsonObject) {
                    // Values in the nested "tokenObj" overwrite both variables, even one already
                    // taken from a flat key. For example, flat token "a" with no flat secret, plus
                    // a tokenObj holding only a secret, sets lastToken back to null.
                    val jsonOAuthToken = root.asJsonObject["tokenObj"]
                    if (jsonOAuthToken != null && jsonOAuthToken.isJsonObject) {
                        val token = jsonOAuthToken.asJsonObject["token"]
                        lastToken = if (token != null && token.isJsonPrimitive && token.asJsonPrimitive.isString) token.asJsonPrimitive.asString else null
                        val secret = jsonOAuthToken.asJsonObject["secret"]
                        lastSecret = if (secret != null && secret.isJsonPrimitive && secret.asJsonPrimitive.isString) secret.asJsonPrimitive.asString else null
                    }

                    // Top-level "token" and "token_secret" only fill whichever value is still null
                    // after the nested object.
                    if (lastToken == null) {
                        val token = root.asJsonObject["token"]
                        lastToken = if (token != null && token.isJsonPrimitive && token.asJsonPrimitive.isString) token.asJsonPrimitive.asString else null
                    }
                    if (lastSecret == null) {
                        val secret = root.asJsonObject["token_secret"]
                        lastSecret = if (secret != null && secret.isJsonPrimitive && secret.asJsonPrimitive.isString) secret.asJsonPrimitive.asString else null
                    }
                }
                // A token without its secret, or the reverse, is treated as no token at all.
                if (lastToken != null && lastSecret != null) {
                    return OAuthToken(lastToken, lastSecret)
                }
            }
            return null
        }

    override fun getLegacyDefaultUserToken(): OAuthToken?
        {
            val defaultToken = appPreferences.getString("defaultuser.token", null)
            val defaultSecret = appPreferences.getString("defaultuser.secret", null)
            return if (defaultToken != null && defaultSecret != null) {
                OAuthToken(defaultToken, defaultSecret)
            } else null
        }

    override fun clearLegacyUserData() {
        appPreferences.edit()
                .remove("defaultuser.id")
                .remove("defaultuser.isAutoCreated")
                .remove("defaultuser.isFree")
                .remove("defaultuser.name")
                .remove("defaultuser.plan_features")
                .remove("defaultuser.plan_name")
                .remove("defaultuser.secret")
                .remove("defaultuser.token")
                .remove("lastuser.id")
                .remove("lastuser.isAutoCreated")
                .remove("lastuser.isFree")
                .remove("lastuser.name")
                .remove("lastuser.plan_features")
                .remove("lastuser.plan_name")
                .remove("lastuser.secret")
                .remove("lastuser.token")
                .remove("user")
                .apply()
    }

}
