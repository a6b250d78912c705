/*
 * Swallows every Throwable passed in; nothing is logged or rethrown.
 */
package de.quavera.dravelio.view.targetselection.tab

private object ExceptionSink : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {}
}
