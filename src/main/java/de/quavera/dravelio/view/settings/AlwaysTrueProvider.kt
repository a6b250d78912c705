/*
 * Stateless singleton with no inputs whose invoke always returns true.
 */
package de.quavera.dravelio.view.settings

object AlwaysTrueProvider : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
