/*
 * Handles each purchase that failed during recovery. When the manager's error helper judges the
 * failure to be not found, it logs a warning and marks that purchase token dirty for recovery; any
 * other failure is ignored.
 */
package de.quavera.dravelio.control.billing

import io.reactivex.functions.Consumer

class UnprocessedPurchaseRecoveryConsumer(private val parent: RecoverPurchases) : Consumer<PurchaseManager.UnprocessedPurchase> {

    @Throws(Exception::class)
    override fun accept(purchase: PurchaseManager.UnprocessedPurchase) {
        if (parent.manager.mErrors.isNotFound(purchase.result)) {
            parent.manager.mLogger.warn.log(PurchaseManager.TAG,
                    "Flagging ${purchase.purchase.sku} dirty with result ${purchase.result.message}")
            parent.manager.mInternals.markRecoveryDirty(purchase.purchase.purchaseToken)
        }
    }
}
