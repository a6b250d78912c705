/*
 * Loads the dedicated IP icon from the held context each time it is invoked, so no drawable is
 * cached between calls.
 */
package de.quavera.dravelio.view.targetselection.main

import android.content.Context
import android.graphics.drawable.Drawable
import de.quavera.dravelio.R
import androidx.core.content.ContextCompat

private class DedicatedIpIcon(
    private val context: Context
) : () -> Drawable? {
    override fun invoke(): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_dedicated_ip)
}
