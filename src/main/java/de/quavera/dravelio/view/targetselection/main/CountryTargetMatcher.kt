/*
 * Routes a country tab item to TargetMatcher. Streaming items go to the streaming check, other
 * country items go to the plain country check, and non-country items never match.
 */
package de.quavera.dravelio.view.targetselection.main

import java.util.Locale
import one.targets.TargetMatcher

class CountryTargetMatcher(private val matcher: TargetMatcher) : (TargetSelectionViewModel.TabItem) -> Boolean {

    override fun invoke(target: TargetSelectionViewModel.TabItem): Boolean {
        return when {
            // A non-streaming item with country code "AB", in any letter case, skips this branch
            // and ends up false.
            target is TargetSelectionViewModel.CountryItem && !target.isStreaming && target.getCountryCodeUpper().uppercase(Locale.ENGLISH) != "AB" -> matcher.matchesCountry(target.country)
            target is TargetSelectionViewModel.CountryItem && target.isStreaming -> matcher.matchesStreamingCountry(target.country)
            else -> false
        }
    }
}
