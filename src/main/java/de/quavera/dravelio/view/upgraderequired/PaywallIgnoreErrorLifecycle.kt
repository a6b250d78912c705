/*
 * A function object that takes a nullable Throwable and does nothing.
 */
package de.quavera.dravelio.view.upgraderequired

internal object PaywallIgnoreErrorLifecycle : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {}
}
