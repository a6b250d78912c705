/*
 * Supplies the country's name, localized by CountryHelper for the device's default locale, on each
 * call.
 */
package de.quavera.dravelio.view.targetselection.main

import android.content.Context
import dravelio.cgapi2.model.servers.Country
import java.util.Locale
import one.countries.CountryHelper

class CountryNameLookup(private val context: Context, private val country: Country) : () -> String {
    override fun invoke(): String {
        return CountryHelper.getCountryName(context, country.countryCode, Locale.getDefault())
    }
}
