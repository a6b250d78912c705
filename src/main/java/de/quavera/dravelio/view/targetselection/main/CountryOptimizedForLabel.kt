/*
 * Builds an "optimized for" label by formatting the country's trimmed name into the optimized_for
 * string resource. The first character of the result is then title-cased.
 */
package de.quavera.dravelio.view.targetselection.main

import android.content.Context
import dravelio.cgapi2.model.servers.Country
import de.quavera.dravelio.R
import one.locale.LocaleHelper

class CountryOptimizedForLabel(private val context: Context, private val country: Country) :
        () -> String {
    override fun invoke(): String {
        val locale = LocaleHelper.getLocale(context.resources)
        // A country with no content id or with a blank name gets an empty label.
        if (country.contentId == null || country.name.isNullOrBlank()) {
            return ""
        }
        val formattedLabelText = context.getString(R.string.optimized_for).format(country.name!!.trim())
        return if (formattedLabelText.isNotEmpty()) {
            // Title-casing follows the locale from LocaleHelper, and the rest of the text is left
            // unchanged.
            val firstChar = formattedLabelText[0].titlecase(locale)
            firstChar + formattedLabelText.substring(1)
        } else {
            formattedLabelText
        }
    }
}
