/*
 * Error callback that swallows every throwable it receives, doing nothing.
 */
package de.quavera.dravelio.view.main

internal object IgnoreErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
    }
}
