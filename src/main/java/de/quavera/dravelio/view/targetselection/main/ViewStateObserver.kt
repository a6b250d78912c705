/*
 * Reacts to a click event by making one of three view-state changes on the model. While a search
 * is active, the search is cancelled. Otherwise, a country item click swaps in the main tab list.
 * When neither applies, navigation is set to action 1 unless it is already there.
 */
package de.quavera.dravelio.view.targetselection.main

import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.ClickEvent
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.CountryItem
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.NavState
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.TabItem

private class ViewStateObserver(private val model: TargetSelectionViewModel) :
    (ClickEvent) -> Unit {
    override fun invoke(clickEvent: ClickEvent) = onViewStateChanged(clickEvent)

    private fun onViewStateChanged(clickEvent: ClickEvent) {
        // A null searching state counts as not searching.
        val isSearching = model.isSearchingLive.e() ?: false
        val isMainTabMenuUpdated: List<TabItem>? =
            if (!isSearching && clickEvent.tab is CountryItem) model.listTabsMain else null
        val mainTabWasOpened = !isSearching && clickEvent.tab is CountryItem

        val mainTabMenuKey = if (mainTabWasOpened) "main" else null

        when {
            isSearching -> {
                model.cancelSearch()
            }
            isMainTabMenuUpdated != null -> {
                // The tab list and its animation flag are written only when the list differs,
                // which avoids a redundant update.
                if (model.tabItemStateLiveRef.e() != isMainTabMenuUpdated) {
                    mainTabMenuKey?.let {
                        // The animation state for the "main" key is set to 2 before the new list
                        // is published.
                        model.mPlayListAnimationState[it] = 2
                    }
                    model.setLiveValue(model.tabItemStateLiveRef, isMainTabMenuUpdated)
                }
            }
            model.navStateLiveRef.e()?.action != 1 -> {
                model.setLiveValue(model.navStateLiveRef, NavState(1))
            }
        }
    }
}
