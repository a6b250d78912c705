/*
 * Declares a per-page store for target selection screen state: save records the tab, search text,
 * full and filtered lists and focus position and view id under a page key, and restore returns
 * that state or null.
 */
package de.quavera.dravelio.repositories.contracts

import de.quavera.dravelio.view.targetselection.tab.BaseValueItem

interface TargetSelectionUiState {
    data class UiStateData(
        val tab: BaseValueItem.TabItem,
        val search: String,
        val baseList: List<BaseValueItem>,
        val filteredList: List<BaseValueItem>,
        val focusPosition: Int,
        val focusViewId: Int
    )
    fun restore(page: String): UiStateData?
    fun save(
        page: String,
        tab: BaseValueItem.TabItem,
        search: String,
        baseList: List<BaseValueItem>,
        filteredList: List<BaseValueItem>,
        focusPosition: Int,
        focusViewId: Int
    )
}
