/*
 * Accepts a Throwable and does nothing with it, so errors stop here.
 */
package de.quavera.dravelio.view.targetselection.tab

private object IgnoredErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {}
}
