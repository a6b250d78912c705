/*
 * Yields a section description from a string resource id; the tab passed in is ignored, so every
 * tab gets the same text.
 */
package de.quavera.dravelio.view.targetselection.main

import android.content.Context
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.TabItem

private class SectionDescriptionText(
    private val context: Context,
    private val resDescription: Int
) : (TabItem) -> String {
    override fun invoke(tab: TabItem): String = context.getString(resDescription)
}
