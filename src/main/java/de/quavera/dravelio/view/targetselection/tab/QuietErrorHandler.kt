/*
 * Takes a Throwable and does nothing, so the error stops here.
 */
package de.quavera.dravelio.view.targetselection.tab

private object QuietErrorHandler : (Throwable) -> Unit{
    override fun invoke(error: Throwable) {}
}
