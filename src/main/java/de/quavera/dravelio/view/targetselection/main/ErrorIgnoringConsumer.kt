package de.quavera.dravelio.view.targetselection.main

/**
 * Error handler that drops every throwable, so a failed stream does not crash the caller.
 */
internal object ErrorIgnoringConsumer: (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        // errors are deliberately ignored
    }
}
