/*
 * Singleton function that uses ContextCompat to resolve the R.color.gray resource to a color int
 * for the given Context.
 */
package de.quavera.dravelio.view.settings

import android.content.Context
import de.quavera.dravelio.R
import androidx.core.content.ContextCompat

object GrayColorLookup : (Context) -> Int {
    override fun invoke(context: Context): Int {
        return ContextCompat.getColor(context, R.color.gray)
    }
}
