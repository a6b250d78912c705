/*
 * A function object that takes a non-null Throwable and does nothing.
 */
package de.quavera.dravelio.view.upgrade

internal object UpgradeThrowableCheck : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
