/*
 * Zero-argument function object that returns the same layout resource id on every call.
 */
package de.quavera.dravelio.view.settings

import de.quavera.dravelio.R

private object LayoutIdProvider : () -> Int {
    operator override fun invoke() = R.layout.settings_item_touch
}
