/*
 * Loads a country's flag by asking CountryHelper for a drawable resource id, then resolving that
 * id through ContextCompat. The result may be null.
 */
package de.quavera.dravelio.view.targetselection.main

import android.content.Context
import android.graphics.drawable.Drawable
import dravelio.cgapi2.model.servers.Country
import one.countries.CountryHelper
import androidx.core.content.ContextCompat

class CountryFlagDrawable(private val context: Context, private val country: Country) : () -> Drawable? {
    override fun invoke(): Drawable? {
        val flagId = CountryHelper.getFlagResId(context, country.countryCode)
        return ContextCompat.getDrawable(context, flagId)
    }
}
