/*
 * A no-argument Boolean supplier that always returns true, written as a block body.
 */
package de.quavera.dravelio.view.settings

internal object TrueSupplier : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
