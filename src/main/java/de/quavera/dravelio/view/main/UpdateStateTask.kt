/*
 * Zero-argument task that calls updateState on the held view model per invocation.
 */
package de.quavera.dravelio.view.main

internal class UpdateStateTask(private val receiver: HomeViewModel) : () -> Unit {
    override operator fun invoke() {
        val viewModel = receiver
        return viewModel.updateState()
    }
}
