/*
 * Gives the country's name, localized for the device's default locale. The tab item is ignored, so
 * every item yields the same text for one country.
 */
package de.quavera.dravelio.view.targetselection.main

import android.content.Context
import dravelio.cgapi2.model.servers.Country
import java.util.Locale
import one.countries.CountryHelper

class CountryDisplayName(private val context: Context, private val country: Country) : (TargetSelectionViewModel.TabItem) -> String {
    override fun invoke(it: TargetSelectionViewModel.TabItem): String {
        return CountryHelper.getCountryName(context, country.countryCode, Locale.getDefault())
    }
}
