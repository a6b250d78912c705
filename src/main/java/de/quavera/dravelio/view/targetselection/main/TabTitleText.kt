/*
 * Resolves a tab title from the held string resource id every time it is invoked.
 */
package de.quavera.dravelio.view.targetselection.main

import android.content.Context

private class TabTitleText(
    private val context: Context,
    private val resTitle: Int
) : () -> String {
    override fun invoke(): String = context.getString(resTitle)
}
