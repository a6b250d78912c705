/*
 * Int callback that accepts any value and does nothing with it.
 */
package de.quavera.dravelio.view.main

internal object IgnoreInteger : (Int) -> Unit {
    override operator fun invoke(value: Int) {
    }
}
