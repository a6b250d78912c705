/*
 * Accepts a Throwable and returns at once, leaving the error unhandled.
 */
package de.quavera.dravelio.view.main

internal object DiscardError : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
