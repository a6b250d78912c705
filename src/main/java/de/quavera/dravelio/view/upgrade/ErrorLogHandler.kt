/*
 * Error callback that logs the throwable under the view model's tag, then hands it to
 * billing-error handling.
 */
package de.quavera.dravelio.view.upgrade

internal class ErrorLogHandler(
    private val viewModel : UpgradeViewModel
) : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        viewModel.logger.error.logThrowable(UpgradeViewModel.tag, t)
        viewModel.handleBillingError(t)
    }
}
