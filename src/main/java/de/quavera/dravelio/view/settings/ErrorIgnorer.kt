/*
 * A Throwable callback that drops the error without logging or rethrowing it.
 */
package de.quavera.dravelio.view.settings

internal object ErrorIgnorer : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {}
}
