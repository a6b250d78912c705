/*
 * Takes any Throwable and returns at once without handling it.
 */
package de.quavera.dravelio.view.main

internal object OmitError : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
