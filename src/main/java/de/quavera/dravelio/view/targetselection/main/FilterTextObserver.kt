/*
 * Receives raw filter text and stores a cleaned form as the model's search text.
 */
package de.quavera.dravelio.view.targetselection.main

private class FilterTextObserver(
    private val model: TargetSelectionViewModel
) : (String?) -> Unit {
    override fun invoke(filterText: String?) {
        applyFilterText(filterText)
    }

    private fun applyFilterText(filterText: String?) {
        // Null becomes empty and surrounding spaces are dropped, so "  de " is stored as "de".
        val validValue = filterText?.trim() ?: ""
        model.setLiveValue(model.searchTextLiveRef, validValue)
    }
}
