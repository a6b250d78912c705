/*
 * A no-argument Boolean supplier that returns true on every call.
 */
package de.quavera.dravelio.view.settings

internal object TrueBooleanSupplier : () -> Boolean {
    override fun invoke(): Boolean = true
}
