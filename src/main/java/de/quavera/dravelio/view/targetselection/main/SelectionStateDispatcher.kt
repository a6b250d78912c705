/*
 * Turns a ClickEvent into at most one add or remove call on the shared TargetSelectionViewModel.
 * The outer branch is picked by buttonState and clickId: false selects remove methods and true
 * selects add methods, while clickId 2 uses the plain variants and clickId 3 with a non-null
 * position uses the ...At variants that take that position. Inside each branch an ordered if-else
 * chain tests the container (which, often a TabItem told apart by tabKey) and the item type, and
 * the first match wins. Events that match no test, a null buttonState, or any other clickId change
 * nothing.
 */
package de.quavera.dravelio.view.targetselection.main

internal class SelectionStateDispatcher(private val model: TargetSelectionViewModel) :
        (TargetSelectionViewModel.ClickEvent) -> Unit {

    override fun invoke(event: TargetSelectionViewModel.ClickEvent) {

        // buttonState is compared with == false and == true instead of being used as a condition,
        // so a null value matches neither and the event is dropped. Only the clickId 3 blocks read
        // position.
        val (which, item, buttonState, newFavoriteState, clickId, position) = event

        if (buttonState == false && clickId == 2) {

            // The streaming check keeps streaming countries out of this branch. On a country tab
            // whose tabKey is neither "allStreaming" nor "allFavorites", such a country matches no
            // later test and nothing is removed.
            if (TargetSelectionViewModel.isCountryTab(which) && item is TargetSelectionViewModel.CountryItem && !item.isStreaming) {

                // The cast to TabItem throws ClassCastException if isCountryTab ever returns true
                // for something that is not a TabItem.
                model.removeCountryFromTab(which as TargetSelectionViewModel.TabItem, item)
            } else if (TargetSelectionViewModel.isCountryTab(which) && item is TargetSelectionViewModel.DedicatedIpItem) {

                model.removeDedicatedIpFromTab(which as TargetSelectionViewModel.TabItem, item)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allStreaming" && item is TargetSelectionViewModel.CountryItem && item.isStreaming) {

                // Tab tests compare tabKey with string literals, so only a tab whose key is
                // exactly "allStreaming" routes a streaming CountryItem here.
                model.removeStreamingCountryFromAllStreaming(which, item)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allFavorites" && item is TargetSelectionViewModel.CountryItem && !item.isStreaming) {

                // The five "allFavorites" branches differ only in item type and, for countries, in
                // the isStreaming flag, so each kind of favorite reaches its own removal method.
                model.removeCountryFromFavorites(which, item)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allFavorites" && item is TargetSelectionViewModel.CountryItem && item.isStreaming) {

                model.removeStreamingCountryFromFavorites(which, item)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allFavorites" && item is TargetSelectionViewModel.DedicatedIpItem) {

                model.removeDedicatedIpFromFavorites(which, item)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allFavorites" && item is TargetSelectionViewModel.CityItem) {

                model.removeCityFromFavorites(which, item)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allFavorites" && item is TargetSelectionViewModel.ServerItem) {

                model.removeServerFromFavorites(which, item)
            } else if ((TargetSelectionViewModel.isCountryTab(which) || which is TargetSelectionViewModel.CountryItem) && item is TargetSelectionViewModel.CityItem) {

                // Cities are handled under a country tab or under a CountryItem, and the shared
                // cast to BaseItem throws if the container is not a BaseItem. The "allFavorites"
                // city test above runs first, so a city in that tab goes to
                // removeCityFromFavorites even if isCountryTab also accepts the tab.
                model.removeItemFromTab(which as TargetSelectionViewModel.BaseItem, item)
            } else if ((which is TargetSelectionViewModel.CountryItem || which is TargetSelectionViewModel.CityItem) && item is TargetSelectionViewModel.ServerItem) {

                model.removeServerItem(which, item)
            } else if (which is TargetSelectionViewModel.TabItem && item is TargetSelectionViewModel.HeaderItem) {

                // Only the clickId 2 blocks handle header items. The positioned blocks have no
                // header branch, so a positioned HeaderItem event is ignored.
                model.removeHeaderItem(which, item)
            }
        } else if (buttonState == false && clickId == 3 && position != null) {

            // This block is reached only with a non-null position. A clickId 3 event whose
            // position is null matches no block and is ignored.
            if (TargetSelectionViewModel.isCountryTab(which) && item is TargetSelectionViewModel.CountryItem && !item.isStreaming) {

                model.removeCountryFromTabAt(which as TargetSelectionViewModel.TabItem, item, position)
            } else if (TargetSelectionViewModel.isCountryTab(which) && item is TargetSelectionViewModel.DedicatedIpItem) {

                model.removeDedicatedIpFromTabAt(which as TargetSelectionViewModel.TabItem, item, position)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allStreaming" && item is TargetSelectionViewModel.CountryItem && item.isStreaming) {

                model.removeStreamingCountryFromAllStreamingAt(which, item, position)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allFavorites" && item is TargetSelectionViewModel.CountryItem && !item.isStreaming) {

                model.removeCountryFromFavoritesAt(which, item, position)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allFavorites" && item is TargetSelectionViewModel.CountryItem && item.isStreaming) {

                model.removeStreamingCountryFromFavoritesAt(which, item, position)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allFavorites" && item is TargetSelectionViewModel.DedicatedIpItem) {

                model.removeDedicatedIpFromFavoritesAt(which, item, position)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allFavorites" && item is TargetSelectionViewModel.ServerItem) {

                model.removeServerFromFavoritesAt(which, item, position)
            } else if ((TargetSelectionViewModel.isCountryTab(which) || which is TargetSelectionViewModel.CountryItem) && item is TargetSelectionViewModel.CityItem) {

                // Unlike the clickId 2 block, this block has no "allFavorites" CityItem branch.
                // Such a city continues to this test and reaches removeItemAt only if isCountryTab
                // accepts that tab.
                model.removeItemAt(which as TargetSelectionViewModel.BaseItem, item, position)
            } else if ((which is TargetSelectionViewModel.CountryItem || which is TargetSelectionViewModel.CityItem) && item is TargetSelectionViewModel.ServerItem) {

                model.removeServerItemAt(which, item, position)
            }
        } else if (buttonState == true && clickId == 2) {

            // Add blocks forward newFavoriteState as received, which may be null. The HeaderItem
            // add is the only plain add that does not receive it.
            if (TargetSelectionViewModel.isCountryTab(which) && item is TargetSelectionViewModel.CountryItem && !item.isStreaming) {

                model.addCountryToTab(which as TargetSelectionViewModel.TabItem, item, newFavoriteState)
            } else if (TargetSelectionViewModel.isCountryTab(which) && item is TargetSelectionViewModel.DedicatedIpItem) {

                model.addDedicatedIpToTab(which as TargetSelectionViewModel.TabItem, item, newFavoriteState)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allStreaming" && item is TargetSelectionViewModel.CountryItem && item.isStreaming) {

                model.addStreamingCountryToAllStreaming(which, item, newFavoriteState)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allFavorites" && item is TargetSelectionViewModel.CountryItem && !item.isStreaming) {

                model.addCountryToFavorites(which, item, newFavoriteState)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allFavorites" && item is TargetSelectionViewModel.CountryItem && item.isStreaming) {

                model.addStreamingCountryToFavorites(which, item, newFavoriteState)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allFavorites" && item is TargetSelectionViewModel.CityItem) {

                model.addCityToFavorites(which, item, newFavoriteState)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allFavorites" && item is TargetSelectionViewModel.DedicatedIpItem) {

                model.addDedicatedIpToFavorites(which, item,newFavoriteState)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allFavorites" && item is TargetSelectionViewModel.ServerItem) {

                model.addServerToFavorites(which, item,newFavoriteState)
            } else if ((TargetSelectionViewModel.isCountryTab(which) || which is TargetSelectionViewModel.CountryItem) && item is TargetSelectionViewModel.CityItem) {

                model.addItemToTab(which as TargetSelectionViewModel.BaseItem, item, newFavoriteState)
            } else if ((which is TargetSelectionViewModel.CountryItem || which is TargetSelectionViewModel.CityItem) && item is TargetSelectionViewModel.ServerItem) {

                model.addServerItem(which, item, newFavoriteState)
            } else if (which is TargetSelectionViewModel.TabItem && item is TargetSelectionViewModel.HeaderItem) {

                model.addHeaderItem(which, item)
            }
        } else if (buttonState == true && clickId == 3 && position != null) {

            // Positioned adds receive the position but not newFavoriteState. As in the positioned
            // remove block, there is no "allFavorites" CityItem branch and no HeaderItem branch.
            if (TargetSelectionViewModel.isCountryTab(which) && item is TargetSelectionViewModel.CountryItem && !item.isStreaming) {

                model.addCountryToTabAt(which as TargetSelectionViewModel.TabItem, item, position)
            } else if (TargetSelectionViewModel.isCountryTab(which) && item is TargetSelectionViewModel.DedicatedIpItem) {

                model.addDedicatedIpToTabAt(which as TargetSelectionViewModel.TabItem, item, position)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allStreaming" && item is TargetSelectionViewModel.CountryItem && item.isStreaming) {

                model.addStreamingCountryToAllStreamingAt(which, item, position)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allFavorites" && item is TargetSelectionViewModel.CountryItem && !item.isStreaming) {

                model.addCountryToFavoritesAt(which, item, position)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allFavorites" && item is TargetSelectionViewModel.CountryItem && item.isStreaming) {

                model.addStreamingCountryToFavoritesAt(which, item, position)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allFavorites" && item is TargetSelectionViewModel.DedicatedIpItem) {

                model.addDedicatedIpToFavoritesAt(which, item, position)
            } else if (which is TargetSelectionViewModel.TabItem && which.tabKey == "allFavorites" && item is TargetSelectionViewModel.ServerItem) {

                model.addServerToFavoritesAt(which, item, position)
            } else if ((TargetSelectionViewModel.isCountryTab(which) || which is TargetSelectionViewModel.CountryItem) && item is TargetSelectionViewModel.CityItem) {

                // A CityItem under an "allFavorites" tab arrives here only if isCountryTab accepts
                // that tab. Otherwise the event matches nothing and is ignored.
                model.addItemAt(which as TargetSelectionViewModel.BaseItem, item, position)
            } else if ((which is TargetSelectionViewModel.CountryItem || which is TargetSelectionViewModel.CityItem) && item is TargetSelectionViewModel.ServerItem) {

                // Servers under a CountryItem or CityItem are tested last, so a server clicked in
                // an "allFavorites" tab has already been routed to addServerToFavoritesAt above.
                model.addServerItemAt(which, item, position)
            }
        }
    }
}
