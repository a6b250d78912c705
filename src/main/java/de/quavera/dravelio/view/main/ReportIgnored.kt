/*
 * Despite the name, reports nothing: the Throwable is received and dropped.
 */
package de.quavera.dravelio.view.main

internal object ReportIgnored : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
