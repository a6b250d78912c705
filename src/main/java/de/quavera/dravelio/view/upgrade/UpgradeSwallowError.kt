/*
 * A function object that takes a nullable Throwable and has no effect.
 */
package de.quavera.dravelio.view.upgrade

internal object UpgradeSwallowError : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {}
}
