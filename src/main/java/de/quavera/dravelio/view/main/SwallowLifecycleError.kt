/*
 * Lifecycle error handler that receives a Throwable and ignores it.
 */
package de.quavera.dravelio.view.main

internal object SwallowLifecycleError : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
