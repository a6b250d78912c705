package de.quavera.dravelio.view.settings

import android.content.Context
import de.quavera.dravelio.R
import one.p0.a

/**
 * Returns R.color.gray, the same value as GrayColorLookup.
 */
object SecondaryGrayColorLookup : (Context) -> Int {
    override fun invoke(context: Context): Int {
        return a.getColor(context, R.color.gray)
    }
}
