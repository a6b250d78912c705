package de.quavera.dravelio.view.targetselection.main

import android.content.Context
import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import java.util.Locale
import one.countries.CountryHelper

/**
 * Location label for a dedicated IP, joining the non-null parts with ", ".
 */
class DedicatedIpLocationLabel(private val info: DedicatedIPInfo, private val context: Context) :
        (TargetSelectionViewModel.TabItem) -> String {
    override fun invoke(it: TargetSelectionViewModel.TabItem): String {
        // The city is included only when it is not blank. The country name is added only when the
        // code length is 2.
        return listOfNotNull(
                if (info.city.isNotBlank()) info.city.trim() else null,
                if (info.countryCode.length == 2)
                    CountryHelper.getCountryName(context, info.countryCode, Locale.getDefault())
                else
                    null
        ).joinToString(", ")
    }
}
