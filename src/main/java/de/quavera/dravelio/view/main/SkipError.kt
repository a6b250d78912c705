/*
 * Throwable callback that returns without acting on the error.
 */
package de.quavera.dravelio.view.main

internal object SkipError : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
