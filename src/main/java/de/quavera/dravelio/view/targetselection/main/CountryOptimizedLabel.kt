/*
 * Builds the same "optimized for" label from the country's trimmed name and the optimized_for
 * resource, with its first character title-cased. It takes a tab item but ignores it.
 */
package de.quavera.dravelio.view.targetselection.main

import android.content.Context
import dravelio.cgapi2.model.servers.Country
import de.quavera.dravelio.R
import one.locale.LocaleHelper

class CountryOptimizedLabel(private val context: Context, private val country: Country) :
        (TargetSelectionViewModel.TabItem) -> String {
    override fun invoke(item: TargetSelectionViewModel.TabItem): String {
        val locale = LocaleHelper.getLocale(context.resources)
        // Returns an empty label when the content id is missing or the name is null or blank, so
        // the non-null assertion below always holds.
        if (country.contentId == null || country.name.isNullOrBlank()) {
            return ""
        }
        val formattedLabelText = context.getString(R.string.optimized_for).format(country.name!!.trim())
        return if (formattedLabelText.isNotEmpty()) {
            // Only the first character is title-cased, using the locale from LocaleHelper.
            val firstChar = formattedLabelText[0].titlecase(locale)
            firstChar + formattedLabelText.substring(1)
        } else {
            formattedLabelText
        }
    }
}
