/*
 * Builds a "City, Country" label for a city and ignores the tab item passed in. The city name is
 * trimmed, and the country name comes from CountryHelper in the device's default locale.
 */
package de.quavera.dravelio.view.targetselection.main

import android.content.Context
import dravelio.cgapi2.model.servers.City
import java.util.Locale
import one.countries.CountryHelper

class CityLocationLabel(private val city: City, private val context: Context) :
        (TargetSelectionViewModel.TabItem) -> String {
    override fun invoke(it: TargetSelectionViewModel.TabItem): String {
        return listOfNotNull(
                city.getCity().orEmpty().trim(),
                CountryHelper.getCountryName(context, city.getCountryCode().orEmpty(), Locale.getDefault())
        ).joinToString(", ")
    }
}
