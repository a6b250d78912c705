/*
 * Zero-argument action that runs the view model's updateState on every invocation.
 */
package de.quavera.dravelio.view.main

internal class UpdateStateAction(private val receiver: HomeViewModel) : () -> Unit {
    override operator fun invoke() {
        val viewModel = receiver
        return viewModel.updateState()
    }
}
