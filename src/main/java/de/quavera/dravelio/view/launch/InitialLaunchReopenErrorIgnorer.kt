/*
 * Discards any Throwable, so errors from the re-open start event are dropped.
 */
package de.quavera.dravelio.view.launch

internal object InitialLaunchReopenErrorIgnorer : (Throwable) -> Unit {
    override operator fun invoke(err: Throwable) { }
}
