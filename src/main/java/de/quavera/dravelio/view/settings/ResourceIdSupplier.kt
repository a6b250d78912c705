/*
 * Returns the Android string resource id R.string.settings_item_title each time it is invoked.
 */
package de.quavera.dravelio.view.settings

import de.quavera.dravelio.R

internal object ResourceIdSupplier : () -> Int {
    override fun invoke(): Int {
        return R.string.settings_item_title
    }
}
