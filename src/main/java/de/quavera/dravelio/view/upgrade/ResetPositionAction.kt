/*
 * Emits 0 on the view model's refresh signal whenever invoked.
 */
package de.quavera.dravelio.view.upgrade

internal class ResetPositionAction(private val viewModel : UpgradeViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.getRefreshSignal().emit(0)
    }
}
