/*
 * Singleton no-argument function whose invoke returns true every time it is called.
 */
package de.quavera.dravelio.view.settings

object EnabledByDefaultSupplier : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
