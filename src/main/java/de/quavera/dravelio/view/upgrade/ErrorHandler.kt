package de.quavera.dravelio.view.upgrade

/**
 * Error callback that ignores the given throwable
 */
private object ErrorHandler : (Throwable) -> Unit {
    /**
     * Passed where a (Throwable) -> Unit callback is expected; every error is dropped.
     */
    override fun invoke(t: Throwable) {
        handle(t)
    }

    fun handle(t: Throwable) {
        // errors are intentionally ignored
    }
}
