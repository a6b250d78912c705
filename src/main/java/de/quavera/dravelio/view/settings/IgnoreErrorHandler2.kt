package de.quavera.dravelio.view.settings

/**
 * Swallows every throwable, so a failure passed here is neither logged nor rethrown.
 */
internal object IgnoreErrorHandler2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // errors are deliberately ignored
    }
}
