/*
 * Callback with no arguments that calls updateState on the view model each time.
 */
package de.quavera.dravelio.view.main

internal class UpdateStateCallback(private val receiver: HomeViewModel) : () -> Unit {
    override operator fun invoke() {
        val viewModel = receiver
        return viewModel.updateState()
    }
}
