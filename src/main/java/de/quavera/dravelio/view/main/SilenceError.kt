/*
 * Error handler whose empty body drops each Throwable it receives.
 */
package de.quavera.dravelio.view.main

internal object SilenceError : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
