/*
 * A Throwable callback with an empty body, so any error passed in is dropped.
 */
package de.quavera.dravelio.view.settings

internal object ThrowableSinkAlt : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {}
}
