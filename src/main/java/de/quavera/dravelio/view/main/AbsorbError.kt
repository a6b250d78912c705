/*
 * Error callback that takes any Throwable and returns without acting on it.
 */
package de.quavera.dravelio.view.main

internal object AbsorbError : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
