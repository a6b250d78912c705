/*
 * Lifecycle error callback that takes a Throwable and returns without acting.
 */
package de.quavera.dravelio.view.main

internal object DropLifecycleError : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
