/*
 * Throwable callback singleton. Its invoke forwards to onError, whose empty body drops the error.
 */
package de.quavera.dravelio.view.settings

object IgnoreThrowableHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        onError(error)
    }

    fun onError(error: Throwable) {}
}
