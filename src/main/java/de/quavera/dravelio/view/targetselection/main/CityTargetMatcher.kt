/*
 * Tests a tab item against a TargetMatcher. Only city items are passed to matchesCity, and every
 * other item type yields false.
 */
package de.quavera.dravelio.view.targetselection.main

import one.targets.TargetMatcher

class CityTargetMatcher(private val matcher: TargetMatcher) : (TargetSelectionViewModel.TabItem) -> Boolean {

    override fun invoke(target: TargetSelectionViewModel.TabItem): Boolean {
        return if (target is TargetSelectionViewModel.CityItem) {
            matcher.matchesCity(target.city)
        } else {
            false
        }
    }
}
