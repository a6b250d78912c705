/*
 * Returns the localized dedicated IP label, read from the context's string resources on every
 * call.
 */
package de.quavera.dravelio.view.targetselection.main

import android.content.Context
import de.quavera.dravelio.R

private class DedicatedIpLabelProvider(
    private val context: Context
) : () -> String {
    override fun invoke(): String = context.getString(R.string.label_dedicated_ip)
}
