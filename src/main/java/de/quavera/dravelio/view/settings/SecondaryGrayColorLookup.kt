/*
 * Singleton function that uses ContextCompat to return the R.color.gray color int for the given
 * Context, the same resource GrayColorLookup resolves.
 */
package de.quavera.dravelio.view.settings

import android.content.Context
import de.quavera.dravelio.R
import androidx.core.content.ContextCompat

object SecondaryGrayColorLookup : (Context) -> Int {
    override fun invoke(context: Context): Int {
        return ContextCompat.getColor(context, R.color.gray)
    }
}
