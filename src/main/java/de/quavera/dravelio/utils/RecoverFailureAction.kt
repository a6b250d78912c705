/*
 * Logs a failed recovery, sets parent.parent's stateRecoverPurchase to -3, then calls
 * onRecoverComplete, in that order.
 */
package de.quavera.dravelio.utils

import de.quavera.dravelio.utils.BillingViewModelUtils.TAG

import io.reactivex.functions.Action

internal class RecoverFailureAction (
    private val parent: RecoverPurchaseFunction
) : Action {

    override fun run() {
        parent.parent.logger.info.log(TAG, "purchase recovery failed (complete)")
        parent.parent.stateRecoverPurchase.set(-3)
        parent.parent.onRecoverComplete()
    }
}
