/*
 * Formats a server location as its city and country name, joined by a comma.
 */
package de.quavera.dravelio.view.targetselection.main

import android.content.Context
import dravelio.cgapi2.model.servers.Server
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.TabItem
import java.util.Locale
import one.country.CountryHelper

private class ServerLocationText(
    private val server: Server,
    private val context: Context
) : (TabItem) -> String {
    /**
     * Null parts are dropped, so a missing city gives "Germany" instead of "Berlin, Germany"; the
     * country name uses the device default locale.
     */
    override fun invoke(tab: TabItem): String =
        listOf(
            server.city,
            CountryHelper.getCountryName(context, server.countryCode, Locale.getDefault())
        ).filterNotNull().joinToString(", ")
}
