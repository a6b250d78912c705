package de.quavera.dravelio.view.settings

/**
 * Ignores errors from the lifecycle observer.
 */
internal object LifecycleErrorIgnorer : (Throwable) -> Unit {
    /**
     * Swallows every throwable, so lifecycle observer errors never propagate.
     */
    override fun invoke(error: Throwable) {}
}
