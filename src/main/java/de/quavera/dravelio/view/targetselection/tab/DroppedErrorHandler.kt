/*
 * Receives a Throwable and returns at once, so the error goes nowhere.
 */
package de.quavera.dravelio.view.targetselection.tab

private object DroppedErrorHandler : (Throwable) -> Unit{
    override fun invoke(error: Throwable) {}
}
