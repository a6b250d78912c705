/*
 * Callback through which a tab receives each change of the search text.
 */
package de.quavera.dravelio.view.targetselection.tab

interface SearchQueryChangeListener {
    fun onSearchTextChange(text: String)
}
