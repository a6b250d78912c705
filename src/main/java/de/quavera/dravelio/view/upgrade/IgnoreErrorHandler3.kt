/*
 * Error callback whose body is empty, so throwables are silently ignored.
 */
package de.quavera.dravelio.view.upgrade

internal object IgnoreErrorHandler3 : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // ignore
    }
}
