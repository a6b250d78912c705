/*
 * Stores one CgApiUser as separate shared preference entries: id, name, token, token secret, plan
 * internal name, a JSON array of feature values and two flags. saveUser writes them in one edit,
 * and getUser reads them back into a fresh CgApiUser whose own fields serve as defaults for
 * missing keys. removeUser clears every entry. Features go out as each feature's value and come
 * back as feature ids.
 */
package de.quavera.dravelio.repositories.implementation

import android.content.SharedPreferences

import com.dravelio.logging.Logger

import dravelio.cgapi.CgApiCommunicator
import dravelio.cgapi.CgApiFeature
import dravelio.cgapi.CgApiUser

import de.quavera.dravelio.repositories.contracts.UserRepository

import org.json.JSONArray
import org.json.JSONException

class LegacyUserStore(private val mCommunicator: CgApiCommunicator,
                      private val mApplicationPreferences: SharedPreferences,
                      private val mLogger: Logger
) : UserRepository {

    companion object {
        val TAG: String = LegacyUserStore::class.java.simpleName!!
        /**
         * A stored plan name equal to this makes getUser return the user without checking the
         * other fields for emptiness.
         */
        const val IMPORTED_USER_V5 = "importedUser_v5"
        // legacy keys
        const val LAST_USER_ID = "lastuser.id"
        const val LAST_USER_NAME = "lastuser.name"
        const val LAST_USER_TOKEN = "lastuser.token"
        const val LAST_USER_TOKENSECRET = "lastuser.secret"
        const val LAST_PLAN_NAME = "lastuser.plan_name"
        const val LAST_PLAN_FEATURES = "lastuser.plan_features"
        const val LAST_USER_IS_AUTOCREATED = "lastuser.isAutoCreated"
        const val LAST_PLAN_IS_FREE = "lastuser.isFree"
    }

    override fun saveUser(user: CgApiUser) {
        mLogger.error.log(TAG, "saveUser: ${user.username}")
        val planFeatures = user.subscription.product.plan.features
        val serializedPlanFeatures = serializePlanFeatures(planFeatures)
        // If serializing the features fails, nothing is written, so any previously stored user
        // stays in place.
        if (serializedPlanFeatures != null) {
            mApplicationPreferences.edit()
                // Legacy
                .putString(LAST_USER_ID, user.id)
                .putString(LAST_USER_NAME, user.getUsername())
                .putString(LAST_USER_TOKEN, user.getToken())
                .putString(LAST_USER_TOKENSECRET, user.getTokenSecret())
                .putString(LAST_PLAN_NAME, user.getSubscription().getProduct().getInternalName())
                .putString(LAST_PLAN_FEATURES, serializedPlanFeatures)
                .putBoolean(LAST_USER_IS_AUTOCREATED, user.isAutocreated!!)
                .putBoolean(LAST_PLAN_IS_FREE, user.subscription.product.plan.isFree)
            .apply()
        }
    }

    override fun getUser(): CgApiUser? {
        // The fresh user supplies the default for every read below and becomes the returned
        // object.
        val user = CgApiUser(mCommunicator)

        // A missing features key gives an empty list rather than null, so only malformed JSON
        // stops the load here.
        val planFeatureList: List<CgApiFeature>? = deserializePlanFeatures(mApplicationPreferences.getString(LAST_PLAN_FEATURES, null))
        if (planFeatureList == null) {
            mLogger.error.log(TAG, "unable to deserialize feature list")
            return null
        }

        // Legacy
        val userId = mApplicationPreferences.getString(LAST_USER_ID, user.id)
        // Like the id above, each read falls back to the fresh user's current value, so a missing
        // key keeps that default.
        val userName = mApplicationPreferences.getString(LAST_USER_NAME, user.getUsername())
        val userToken = mApplicationPreferences.getString(LAST_USER_TOKEN, user.getToken())
        val userTokenSecret = mApplicationPreferences.getString(LAST_USER_TOKENSECRET, user.getTokenSecret())
        // The stored value was written from the product internal name and is read back into
        // internalName.
        val planName = mApplicationPreferences.getString(LAST_PLAN_NAME, user.getSubscription().getProduct().getInternalName())
        val isAutocreated = mApplicationPreferences.getBoolean(LAST_USER_IS_AUTOCREATED, user.isAutocreated!!)
        val isFree = mApplicationPreferences.getBoolean(LAST_PLAN_IS_FREE, user.subscription.product.plan.isFree)

        // populate the user
        user.id = userId
        user.username = userName
        user.subscription.product.plan.features = planFeatureList
        user.token = userToken
        user.tokenSecret = userTokenSecret
        user.subscription.product.internalName = planName
        user.setAutoCreated(isAutocreated)
        user.subscription.product.plan.setFree(isFree)


        // The import marker skips the emptiness checks, so such a user is returned even with an
        // empty id, name or token; planName!! throws if both the stored name and its default are
        // null.
        if (planName!! == IMPORTED_USER_V5) return user
        // Otherwise any empty required string counts as an incomplete user, so, for example, an
        // empty stored token returns null even when id and name are set.
        if (userId!!.isEmpty()) return null
        if (userName!!.isEmpty()) return null
        if (userToken!!.isEmpty()) return null
        if (userTokenSecret!!.isEmpty()) return null
        if (planName.isEmpty()) return null

        return user
    }

    override fun removeUser() {
        mLogger.error.log(TAG, "removeUser")
        // Removes all eight entries that saveUser writes, in one asynchronously applied edit.
        mApplicationPreferences.edit()
            // Legacy
            .remove(LAST_USER_ID)
            .remove(LAST_USER_NAME)
            .remove(LAST_USER_TOKEN)
            .remove(LAST_USER_TOKENSECRET)
            .remove(LAST_PLAN_NAME)
            .remove(LAST_PLAN_FEATURES)
            .remove(LAST_USER_IS_AUTOCREATED)
            .remove(LAST_PLAN_IS_FREE)
        .apply()
    }

    /**
     * Puts each feature's value at its own index, so list order is kept. Any exception is logged
     * and becomes null, which makes saveUser skip the write.
     */
    private fun serializePlanFeatures(featureList: List<CgApiFeature>): String? {
        return try {
            val array = JSONArray()
            for ((i, feature) in featureList.withIndex()) {
                array.put(i, feature.feature.value)
            }
            array.toString()
        } catch (e: Exception) {
            mLogger.warn.log(TAG, "${e.javaClass.simpleName} occurred", e)
            null
        }
    }

    /**
     * Null input gives an empty list. Each array string becomes a new CgApiFeature bound to
     * CgApiCommunicator.getInstance() rather than mCommunicator, with that string as its id, so
     * ["a","b"] yields two features with ids a and b. Malformed JSON is logged and yields null.
     */
    private fun deserializePlanFeatures(features: String?): List<CgApiFeature>? {
        return try {
            val list = ArrayList<CgApiFeature>()
            if (features != null) {
                val array = JSONArray(features)
                for (i in 0 until array.length()) {
                    val feature = CgApiFeature(CgApiCommunicator.getInstance())
                    feature.id = array.getString(i)
                    list += feature
                }
            }
            list
        } catch (e: JSONException) {
            mLogger.warn.log(TAG, "${e.javaClass.simpleName} occurred", e)
            null
        }
    }
}
