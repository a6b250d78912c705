/*
 * Failure callback whose empty body leaves each Throwable unhandled.
 */
package de.quavera.dravelio.view.main

internal object MuteFailure : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
