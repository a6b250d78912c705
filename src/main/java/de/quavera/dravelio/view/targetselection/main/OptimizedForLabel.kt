/*
 * Builds an "optimized for" caption that names a country, with the first character capitalized.
 */
package de.quavera.dravelio.view.targetselection.main

import android.content.Context
import dravelio.cgapi2.model.servers.Country
import de.quavera.dravelio.R
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.TabItem
import one.locale.LocaleHelper

private class OptimizedForLabel(
    private val context: Context,
    private val country: Country?
) : (TabItem) -> String {
    override fun invoke(tab: TabItem): String {
        val defLocale = LocaleHelper.getLanguageLocale(context.resources)
        // Both a content id and a non-blank name are required; without either, the label is empty.
        return if (country?.contentId != null && !country.name.isNullOrBlank()) {
            var string = context.getString(R.string.optimized_for).format(country.name!!.trim())
            if (string.isNotEmpty()) {
                // Only the first character is uppercased, using the locale from LocaleHelper
                // rather than the system default.
                string = string[0].toString().uppercase(defLocale) + string.substring(1)
            }
            string
        } else ""
    }
}
