package de.quavera.dravelio.view.settings

import android.content.Context
import de.quavera.dravelio.R
import one.p0.a

/**
 * Resolves R.color.gray for the given context.
 */
object GrayColorLookup : (Context) -> Int {
    override fun invoke(context: Context): Int {
        return a.getColor(context, R.color.gray)
    }
}
