/*
 * Receives a Throwable and does nothing, so the error goes no further.
 */
package de.quavera.dravelio.view.targetselection.tab

private object ObserverErrorHandler : (Throwable) -> Unit{
    override fun invoke(error: Throwable) {}
}
