/*
 * A function object that accepts a nullable Int and discards it.
 */
package de.quavera.dravelio.view.upgrade

internal object UpgradeIgnoreValue : (Int?) -> Unit {
    override fun invoke(value: Int?) {}
}
