/*
 * A Boolean callback that discards its argument and does nothing.
 */
package de.quavera.dravelio.view.settings

internal object BooleanIgnorer : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {}
}
