/*
 * Failure callback with an empty body; any Throwable given is discarded.
 */
package de.quavera.dravelio.view.main

internal object DiscardFailure : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
