/*
 * Routes a ClickEvent to one model action on the shared TargetSelectionViewModel, chosen by
 * clickId 4, 5 or 6. Any other clickId, or an event that fails its branch's null or type checks,
 * changes nothing.
 */
package de.quavera.dravelio.view.targetselection.main

import de.quavera.dravelio.tracking.ConnectionSource

internal class SelectionEventHandler(private val model: TargetSelectionViewModel) : (TargetSelectionViewModel.ClickEvent) -> Unit {

    override fun invoke(event: TargetSelectionViewModel.ClickEvent) {

        val (which, item, _, newFavoriteState, clickId) = event

        if (clickId == 4 && item != null && newFavoriteState != null) {

            model.toggleFavorite(which, item,newFavoriteState)

        } else if (clickId == 5 && (which is TargetSelectionViewModel.CountryItem || which is TargetSelectionViewModel.CityItem)) {

            val new = listOf(which)

            // The single-element list is published only when it differs from the current one, so
            // repeating the same click sets no animation entry and pushes no new value.
            if (model.tabItemStateLiveRef.currentList != new) {

                model.mPlayListAnimationState[if (which is TargetSelectionViewModel.CountryItem) "second" else "third"] = 3

                model.setLiveValue(model.tabItemStateLiveRef, new)
            }
        } else if (clickId == 6 && item != null) {

            // Any item type other than these three throws, so a clickId 6 event carrying a
            // CityItem fails here instead of opening a popover.
            val origin = when (item) {
                is TargetSelectionViewModel.CountryItem -> ConnectionSource.POPOVER_COUNTRY
                is TargetSelectionViewModel.ServerItem -> ConnectionSource.POPOVER_SERVERS
                is TargetSelectionViewModel.DedicatedIpItem -> ConnectionSource.POPOVER_COUNTRY
                else -> throw RuntimeException()
            }

            model.openPopover(which!!, item, origin)
        }
    }
}
