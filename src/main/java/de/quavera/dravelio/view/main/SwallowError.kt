/*
 * Takes any Throwable and does nothing, so the error is discarded.
 */
package de.quavera.dravelio.view.main

internal object SwallowError : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
