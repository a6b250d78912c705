/*
 * Puts the model into event 1 and then schedules work 1 on the view model's work manager.
 */
package de.quavera.dravelio.view.upgrade

internal class ReloadStateAction(
    private val viewModel : UpgradeViewModel
) : () -> Unit {

    override fun invoke() {
        val current = UpgradeViewModel.getModelEvents(viewModel)?.value
        // Posts event 1 only when no event exists or the current one has another id, avoiding
        // duplicate posts; scheduling still runs on each call.
        if (current == null || current?.modelId != 1) {
            UpgradeViewModel.postValue(viewModel, UpgradeViewModel.getModelEvents(viewModel), UpgradeViewModel.ModelEvent(1))
        }
        viewModel.cgWorkManager.schedule(1)
    }
}
