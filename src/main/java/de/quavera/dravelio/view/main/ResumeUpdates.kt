/*
 * Zero-argument callback that calls the view model's resumeUpdates each time it is invoked.
 */
package de.quavera.dravelio.view.main

internal class ResumeUpdates(private val receiver: HomeViewModel) : () -> Unit {
    override operator fun invoke() {
        val viewModel = receiver
        return viewModel.resumeUpdates()
    }
}
