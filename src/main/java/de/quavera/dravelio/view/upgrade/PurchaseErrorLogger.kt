/*
 * Handles a failed purchase by logging the Throwable under the view model's TAG and then passing
 * it to handleRetry; logging runs first, so it happens even if handleRetry throws.
 */
package de.quavera.dravelio.view.upgrade

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

private class PurchaseErrorLogger(private val model: IntroFlowUpgradeViewModel) :
        Lambda<Unit>(1), Function1<Throwable, Unit> {
    override fun invoke(t: Throwable) = onPurchaseError(t)

    private fun onPurchaseError(t: Throwable) {
        model.logger.error.logThrowable(IntroFlowUpgradeViewModel.TAG, t)
        model.handleRetry(t)
    }
}
