/*
 * Resolves a group title from its string resource id each time it is invoked.
 */
package de.quavera.dravelio.view.targetselection.main

import android.content.Context

private class GroupTitleText(
    private val context: Context,
    private val resTitle: Int
) : () -> String {
    override fun invoke(): String = context.getString(resTitle)
}
