/*
 * Failure callback with an empty body; the Throwable goes unhandled.
 */
package de.quavera.dravelio.view.main

internal object SwallowFailure : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
