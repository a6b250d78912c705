/*
 * Takes any Throwable and returns at once, so the error is dropped.
 */
package de.quavera.dravelio.view.targetselection.tab

private object NoopErrorHandler : (Throwable) -> Unit{
    override fun invoke(error: Throwable) {}
}
