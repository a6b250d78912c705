/*
 * Failure handler with an empty body, so the Throwable is dropped.
 */
package de.quavera.dravelio.view.main

internal object DropFailure : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
