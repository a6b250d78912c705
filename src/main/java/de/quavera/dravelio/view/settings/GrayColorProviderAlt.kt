/*
 * The same lookup as GrayColorProvider, written as an expression body, so both return the same
 * color int.
 */
package de.quavera.dravelio.view.settings

import android.content.Context
import androidx.core.content.ContextCompat
import de.quavera.dravelio.R

internal object GrayColorProviderAlt : (Context) -> Int {
    override fun invoke(context: Context): Int = ContextCompat.getColor(context, R.color.gray)
}
