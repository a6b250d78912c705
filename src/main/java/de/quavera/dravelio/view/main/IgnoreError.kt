/*
 * Takes a Throwable and does nothing, so the error goes unreported.
 */
package de.quavera.dravelio.view.main

internal object IgnoreError : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
