/*
 * A function object that accepts a nullable Throwable and discards it.
 */
package de.quavera.dravelio.view.upgraderequired

internal object PaywallIgnoreRefreshError : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {}
}
