/*
 * Error callback that discards whatever Throwable it receives, so nothing is rethrown or logged.
 */
package de.quavera.dravelio.view.targetselection.main

private object SearchErrorIgnorer : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        ignoreError(error)
    }

    private fun ignoreError(error: Throwable) {
        // errors are ignored
    }
}
