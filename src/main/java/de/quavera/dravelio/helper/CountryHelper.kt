/*
 * Builds a CountryStub from a two-letter short name, holding a localized display name and the ids
 * of two drawables found by naming convention. A drawable lookup that finds nothing or throws
 * gives 0.
 */
package de.quavera.dravelio.helper

import android.content.Context
import androidx.annotation.DrawableRes
import de.quavera.dravelio.R
import java.util.Locale

class CountryHelper(private val mContext: Context)  {

    fun getCountryStub(forShortName: String): CountryStub {
        return CountryStub(getCountryName(forShortName),
                getFlagId(forShortName),
                getRoundFlagId(forShortName))
    }

    @DrawableRes
    private fun getRoundFlagId(forShortName: String): Int {
        return try {
            // For "DE" this looks up the drawable named de_round_flag. getIdentifier returns 0
            // when no such resource exists.
            mContext.resources.getIdentifier("${forShortName.lowercase(Locale.ENGLISH)}_round_flag", "drawable", mContext.packageName)
        } catch (e: Exception) {
            0
        }

    }

    @DrawableRes
    private fun getFlagId(forShortName: String): Int {
        return try {
            mContext.resources.getIdentifier("${forShortName.lowercase(Locale.ENGLISH)}_flag", "drawable", mContext.packageName)
        } catch (e: Exception) {
            0
        }

    }

    private fun getCountryName(forShortName: String): String {
        if (forShortName.isEmpty())
            return forShortName
        val forShortNameUpper = forShortName.uppercase(Locale.ENGLISH)
        // AB maps to a fixed string resource. Any other code, such as "de", is upper-cased to "DE"
        // and named in the default locale, for example "Germany" for English.
        return if (forShortNameUpper == "AB"){
            mContext.getString(R.string.label_dedicated_ip)
        } else
            Locale("", forShortNameUpper).getDisplayCountry(Locale.getDefault())
    }

    class CountryStub(val name: String, flagId: Int, val roundImageRes: Int)
}
