/*
 * Error callback that ignores every throwable it is given, with no effect.
 */
package de.quavera.dravelio.view.upgrade

internal object IgnoreErrorHandler4 : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
    }
}
