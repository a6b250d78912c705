/*
 * Error callback with an empty body, discarding each throwable it receives.
 */
package de.quavera.dravelio.view.upgrade

internal object IgnoreErrorHandler6 : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
    }
}
