/*
 * A function object that takes no arguments and does nothing.
 */
package de.quavera.dravelio.view.upgrade

internal object UpgradeNoOpAction : () -> Unit {
    override fun invoke() {}
}
