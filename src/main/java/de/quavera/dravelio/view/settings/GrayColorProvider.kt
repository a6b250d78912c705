/*
 * Resolves the gray color resource to a color int for the given context through ContextCompat, so
 * each caller gets the same lookup.
 */
package de.quavera.dravelio.view.settings

import android.content.Context
import androidx.core.content.ContextCompat
import de.quavera.dravelio.R

internal object GrayColorProvider : (Context) -> Int {
    override fun invoke(context: Context): Int {
        return ContextCompat.getColor(context, R.color.gray)
    }
}
