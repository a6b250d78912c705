/*
 * Resolves the gray color resource to a color int through ContextCompat for whichever Context is
 * passed in.
 */
package de.quavera.dravelio.view.settings

import android.content.Context
import androidx.core.content.ContextCompat
import de.quavera.dravelio.R

internal object GrayColorResolver : (Context) -> Int {
    override fun invoke(context: Context) = ContextCompat.getColor(context, R.color.gray)
}
