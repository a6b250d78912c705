/*
 * Takes any Throwable and does nothing, so the error ends here.
 */
package de.quavera.dravelio.view.targetselection.tab

private object DiscardErrorHandler : (Throwable) -> Unit{
    override fun invoke(error: Throwable) {}
}
