/*
 * Provides a single shared no-argument Boolean function whose result is always true.
 */
package de.quavera.dravelio.view.settings

internal object DefaultTrueSupplier : () -> Boolean {
    override fun invoke() = true
}
