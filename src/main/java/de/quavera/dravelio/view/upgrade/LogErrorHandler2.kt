/*
 * Error callback that logs the throwable under the view model's TAG, nothing more.
 */
package de.quavera.dravelio.view.upgrade

internal class LogErrorHandler2(
    private val viewModel: UpgradeViewModel
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        viewModel.logger.error.logThrowable(UpgradeViewModel.TAG, e)
    }
}
