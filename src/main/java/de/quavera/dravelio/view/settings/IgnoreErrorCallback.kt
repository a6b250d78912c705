package de.quavera.dravelio.view.settings

/**
 * Swallows every throwable, so a failure passed here is neither logged nor rethrown.
 */
internal object IgnoreErrorCallback : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // errors are deliberately ignored
    }
}
