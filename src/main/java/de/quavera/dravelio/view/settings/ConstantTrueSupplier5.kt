/*
 * A stateless singleton function that takes no input and returns true on every call.
 */
package de.quavera.dravelio.view.settings

internal object ConstantTrueSupplier5 : () -> Boolean {
    override fun invoke(): Boolean = true
}
