/*
 * Resolves a round flag drawable for a city's country code and falls back to the default flag when
 * the code is blank or no matching resource is found. The drawable is loaded through
 * ContextCompat.
 */
package de.quavera.dravelio.view.targetselection.main

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import dravelio.cgapi2.model.servers.City
import de.quavera.dravelio.R
import java.util.Locale
import androidx.core.content.ContextCompat

class CityFlagDrawable(private val city: City, private val context: Context) : () -> Drawable? {
    override fun invoke(): Drawable? {
        val countryCodeStr = city.getCountryCode().orEmpty()
        val drawableId: Int
        // A blank code selects the default flag. The code "ab", in any letter case, maps straight
        // to its own resource before the name lookup is tried.
        drawableId = if (countryCodeStr.isBlank()) {
            R.drawable.round_flag_default
        } else if (countryCodeStr.lowercase(Locale.ENGLISH) == "ab") {
            R.drawable.round_flag_ab
        } else {
            try {
                val resources: Resources = context.resources
                // For example, code "DE" becomes "de_round_flag". getIdentifier returns 0 when
                // this package has no such drawable, and takeIf then selects the default.
                val pathName: String = countryCodeStr.lowercase(Locale.ENGLISH) + "_round_flag"
                val packageName: String = context.packageName
                resources.getIdentifier(pathName, "drawable", packageName).takeIf { it != 0 } ?: R.drawable.round_flag_default
            } catch (e: Throwable) {
                R.drawable.round_flag_default
            }
        }

        return ContextCompat.getDrawable(context, drawableId)
    }
}
