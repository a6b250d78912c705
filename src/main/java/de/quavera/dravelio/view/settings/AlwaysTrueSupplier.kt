/*
 * Singleton no-argument function that returns true on every call and holds no state.
 */
package de.quavera.dravelio.view.settings

object AlwaysTrueSupplier : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
