/*
 * Singleton Throwable callback that routes every error to onError, whose body is empty.
 */
package de.quavera.dravelio.view.settings

object IgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        onError(error)
    }

    fun onError(error: Throwable) {}
}
