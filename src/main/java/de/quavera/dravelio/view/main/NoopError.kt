/*
 * Throwable callback that does nothing, so any error passed in is lost.
 */
package de.quavera.dravelio.view.main

internal object NoopError : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
