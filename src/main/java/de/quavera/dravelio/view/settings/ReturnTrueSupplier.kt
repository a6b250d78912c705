/*
 * Provides a stateless singleton no-argument Boolean function that always returns true.
 */
package de.quavera.dravelio.view.settings

internal object ReturnTrueSupplier : () -> Boolean {
    override fun invoke() = true
}
