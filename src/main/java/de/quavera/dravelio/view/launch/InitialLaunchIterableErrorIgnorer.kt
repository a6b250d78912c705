/*
 * Discards any Throwable, so errors from the Iterable first-start event are dropped.
 */
package de.quavera.dravelio.view.launch

internal object InitialLaunchIterableErrorIgnorer : (Throwable) -> Unit {
    override operator fun invoke(err: Throwable) { }
}
