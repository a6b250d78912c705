/*
 * Error callback that drops any Throwable it is given, with no logging or rethrow.
 */
package de.quavera.dravelio.view.targetselection.main

private object ViewStateErrorIgnorer : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        ignoreError(error)
    }

    private fun ignoreError(error: Throwable) {
        // errors are ignored
    }
}
