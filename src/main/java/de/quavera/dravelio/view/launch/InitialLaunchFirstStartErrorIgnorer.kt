/*
 * Discards any Throwable, so errors from the first-start Kibana send are dropped.
 */
package de.quavera.dravelio.view.launch

internal object InitialLaunchFirstStartErrorIgnorer : (Throwable) -> Unit {
    override operator fun invoke(err: Throwable) { }
}
