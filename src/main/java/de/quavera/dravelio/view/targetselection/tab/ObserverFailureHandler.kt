/*
 * Accepts every Throwable and discards it, with no logging or rethrow.
 */
package de.quavera.dravelio.view.targetselection.tab

private object ObserverFailureHandler : (Throwable) -> Unit{
    override fun invoke(error: Throwable) {}
}
