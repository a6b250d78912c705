/*
 * Error callback with an empty body that leaves the Throwable unused.
 */
package de.quavera.dravelio.view.main

internal object QuietError : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
