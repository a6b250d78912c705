package de.quavera.dravelio.view.settings

import one.data.ListItem

/**
 * Drops the list whatever it holds, including when it is empty.
 */
internal object ListResultIgnorer : (List<ListItem>) -> Unit {
    override fun invoke(result: List<ListItem>) {
        // the result is deliberately ignored
    }
}
