package de.quavera.dravelio.view.upgrade

/**
 * Does nothing when invoked.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
