/*
 * Turns a resource id into a tab icon drawable, choosing between two loaders.
 */
package de.quavera.dravelio.view.targetselection.main

import android.content.Context
import android.graphics.drawable.Drawable
import de.quavera.dravelio.R
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

/**
 * Any id other than the unthemed icon is handed to ResourcesCompat with context.theme, so theme
 * attributes inside that drawable resolve against it.
 */
private class TabIconDrawable(
    private val iconRes: Int,
    private val context: Context
) : () -> Drawable? {
    // this one icon is loaded without the context theme
    override fun invoke(): Drawable? = if (iconRes == R.drawable.ic_tab_unthemed) ContextCompat.getDrawable(
        context,
        R.drawable.ic_tab_unthemed
    ) else ResourcesCompat.getDrawable(
        context.resources,
        iconRes,
        context.theme
    )
}
