/*
 * Passes the constant 0 to model.retrySubject.e each time this zero-argument action is invoked.
 */
package de.quavera.dravelio.view.upgrade

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

private class PurchaseStateResetAction(private val model: IntroFlowUpgradeViewModel) :
        Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() = resetPurchaseState()

    private fun resetPurchaseState() {
        model.retrySubject.e(0)
    }
}
