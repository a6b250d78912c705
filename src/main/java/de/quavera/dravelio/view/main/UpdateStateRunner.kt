/*
 * Runs the view model's updateState whenever this zero-argument function is invoked.
 */
package de.quavera.dravelio.view.main

internal class UpdateStateRunner(private val receiver: HomeViewModel) : () -> Unit {
    override operator fun invoke() {
        val viewModel = receiver
        return viewModel.updateState()
    }
}
