/*
 * Each invocation of this zero-argument function calls the view model's updateState.
 */
package de.quavera.dravelio.view.main

internal class UpdateStateTrigger(private val receiver: HomeViewModel) : () -> Unit {
    override operator fun invoke() {
        val viewModel = receiver
        return viewModel.updateState()
    }
}
