/*
 * Stores per-app split-tunnel choices in `SharedPreferences` for several numbered selection sets,
 * plus which set is active. Key 1 is never persisted: its writes are dropped and its reads are
 * computed. For every other key, preference names are the Gson JSON of a small tuple. The tuple
 * holds a property name and the key, plus a package name for per-app entries.
 */
package de.quavera.dravelio.repositories.implementation

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import de.quavera.dravelio.repositories.contracts.AppSplitTunnelRepository

class AppSplitTunnelStore(private val context: Context, private val preferences: SharedPreferences, private val gson: Gson) : AppSplitTunnelRepository {

    companion object

    /**
     * These exist only to be serialized into preference names. For example,
     * `CgTuple("defaultAppSelection", 3)` becomes `{"first":"defaultAppSelection","second":3}`.
     */
    private data class CgTuple(val first: String, val second: Int)

    private data class CgTriple(val first: String, val second: Int, val third: String)

    private fun buildTupleKey(
            prop: String,
            key: Int
    ) : String  = gson.toJson(CgTuple(prop, key))

    private fun buildTripleKey(
            prop: String,
            key: Int,
            packageName: String
    ) : String  = gson.toJson(CgTriple(prop, key, packageName))

    override fun setDefaultAppSelection(
            key: Int,
            defaultSelection: Boolean
    )  {
        if(key != 1)
            preferences.edit()
                    .putBoolean(buildTupleKey("defaultAppSelection", key), defaultSelection)
                    .apply()
    }

    override fun isAppSelected(
            key: Int,
            packagename: String
    ) : Boolean {
        if(key != 1) {
            val preferenceKey = buildTripleKey("app", key, packagename)
            var appSelected = getDefaultAppSelection(key)
            // On the first query for a package, the current default is written as that package's
            // own value. This pins the package to that value, so later changes to the default
            // leave it untouched.
            if(!preferences.contains(preferenceKey)) {
                setAppSelected(key, packagename, appSelected)
            } else {
                appSelected = preferences.getBoolean(preferenceKey, appSelected)
            }
            return appSelected
        }
        // Key 1 selects every app except this application itself.
        return packagename != context.packageName
    }

    override fun setAppSelected(
            key: Int,
            packagename: String,
            selected: Boolean
    )  {
        if(key != 1)
            preferences.edit()
                    .putBoolean(buildTripleKey("app", key, packagename), selected)
                    .apply()
    }

    /**
     * With no stored value this is 1, the unpersisted mode.
     */
    override var activeKey: Int
        get() = preferences
                .getInt("activeKey", 1)
        set(key) {
            preferences.edit()
                    .putInt("activeKey", key)
                    .apply()
        }

    override fun getDefaultAppSelection(
            key: Int
    )  = if(key != 1) {
        // An unset default counts as selected.
        preferences.getBoolean(buildTupleKey("defaultAppSelection", key), true)
    } else true
}
