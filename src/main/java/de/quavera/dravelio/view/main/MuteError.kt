/*
 * Error handler that receives a Throwable and returns without acting.
 */
package de.quavera.dravelio.view.main

internal object MuteError : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
