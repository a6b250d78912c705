/*
 * Runs the purchase success steps in a fixed order: log, experimentsSettingsRepository.a(true),
 * the conditional navigation post, then cgWorkManager.b(1).
 */
package de.quavera.dravelio.view.upgrade

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

private class PurchaseSuccessAction(private val model: IntroFlowUpgradeViewModel) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() = onPurchaseSuccessful()

    private fun onPurchaseSuccessful() {
        model.logger.h().a(IntroFlowUpgradeViewModel.TAG, "Purchase successful")
        model.experimentsSettingsRepository.a(true)
        val lastEvent = model.navigationEvents.e()
        // A null or different last event still posts 4; only an existing 4 is skipped, which
        // avoids a duplicate post.
        if (lastEvent != 4) {
            model.postValue(model.navigationEvents, 4)
        }
        model.cgWorkManager.b(1)
    }
}
