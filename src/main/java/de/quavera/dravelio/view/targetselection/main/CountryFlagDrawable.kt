package de.quavera.dravelio.view.targetselection.main

import android.content.Context
import android.graphics.drawable.Drawable
import dravelio.cgapi2.model.servers.Country
import one.countries.CountryHelper
import one.dh.r
import one.p0.a

/**
 * The flag resource id comes from the country code; the drawable may be null.
 */
class CountryFlagDrawable(private val context: Context, private val country: Country) : r<Drawable?>(0), () -> Drawable? {
    override fun invoke(): Drawable? {
        val flagId = CountryHelper.getFlagResId(context, country.countryCode)
        return a.getDrawable(context, flagId)
    }
}
