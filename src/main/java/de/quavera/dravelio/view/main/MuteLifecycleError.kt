/*
 * Lifecycle error sink with an empty body; the Throwable is dropped.
 */
package de.quavera.dravelio.view.main

internal object MuteLifecycleError : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
