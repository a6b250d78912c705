/*
 * A function object that accepts a nullable Throwable and ignores it.
 */
package de.quavera.dravelio.view.upgraderequired

internal object PaywallIgnoreTaskError : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {}
}
