/*
 * Lifecycle error handler with an empty body that drops any Throwable.
 */
package de.quavera.dravelio.view.main

internal object IgnoreLifecycleError : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
