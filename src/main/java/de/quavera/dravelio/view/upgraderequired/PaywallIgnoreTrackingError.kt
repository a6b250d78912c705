/*
 * A function object that accepts a nullable Throwable and does nothing.
 */
package de.quavera.dravelio.view.upgraderequired

internal object PaywallIgnoreTrackingError : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {}
}
