/*
 * Keeps one CgApiUser in shared preferences under the "user" key as the text of its raw JSON.
 * getUser parses that text back into a new CgApiUser bound to the injected communicator, and
 * removeUser deletes the entry.
 */
package de.quavera.dravelio.repositories.implementation

import android.content.SharedPreferences

import com.dravelio.logging.Logger

import dravelio.cgapi.CgApiCommunicator
import dravelio.cgapi.CgApiUser

import de.quavera.dravelio.repositories.contracts.UserRepository

import org.json.JSONException
import org.json.JSONObject

class JsonRawUserStore(private val applicationPreferences: SharedPreferences,
                       private val com: CgApiCommunicator,
                       private val mLogger: Logger
) : UserRepository {

    companion object {
        private val TAG = JsonRawUserStore::class.java.simpleName
    }

    override fun saveUser(user: CgApiUser) {
        mLogger.debug.log(TAG, "saving user -> ${user.username}:${user.id}")
        val strUser = user.jsonRaw.toString()
        // Saving again overwrites the single stored user, and apply commits the edit
        // asynchronously.
        applicationPreferences.edit().putString("user", strUser).apply()
    }

    override fun getUser(): CgApiUser? {
        mLogger.debug.log(TAG, "loading user")

        val strUser = applicationPreferences.getString("user", null)
        var objUser: JSONObject? = null
        try {
            if(strUser != null) {
                // A missing key leaves objUser null, just as a parse failure does, so both cases
                // make getUser return null.
                objUser = JSONObject(strUser)
            }
        } catch (e: JSONException) {
            // unparsable data is treated as no stored user
        }

        return if (objUser != null) {
            val user = CgApiUser(com)
            user.parseJSON(objUser)
            user
        } else
            null
    }

    override fun removeUser() {
        mLogger.debug.log(TAG, "deleting user")
        applicationPreferences.edit()
            .remove("user")
            .apply()
    }
}
