/*
 * Receives purchase updates from the billing client and passes the outcome to the manager's
 * billing-flow emitter, if one is set. When the response is OK and purchases are present, the list
 * replaces the manager's purchase cache and is processed without recover or reset. A processing
 * error fails the emitter, and the end of processing completes it. Any other response, or OK with
 * a null list, is logged and signalled as a RuntimeException that carries the response name.
 */
package de.quavera.dravelio.control.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.util.Arrays

class PurchaseUpdateListener(private val manager: PurchaseManager): PurchasesUpdatedListener {

    override fun onPurchasesUpdated(responseCode: Int,
                                    purchases: List<Purchase>?) {
        // The response code is stored on every call, whether it succeeded or not.
        manager.mLatestBillingSetupResponseCode = responseCode
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            manager.mPurchasesCache = purchases
            manager.processPurchases(false, false)
            .subscribe(
                object : Consumer<PurchaseManager.UnprocessedPurchase> {
                    @Throws(Exception::class)
                    override fun accept(purchase: PurchaseManager.UnprocessedPurchase) { }
                },

                object : Consumer<Throwable> {
                    @Throws(Exception::class)
                    override fun accept(e: Throwable) {
                        manager.billingFlowEmitter?.onError(e)
                    }
                },

                object : Action {
                    @Throws(Exception::class)
                    override fun run() {
                        manager.billingFlowEmitter?.onComplete()
                    }
                })
        } else {
            val message = manager.getBillingResponseName(responseCode)
            manager.mLogger.warn.log(PurchaseManager.TAG, "onPurchaseFailure: $message")
            manager.billingFlowEmitter?.onError(RuntimeException(message))
        }
        // This debug line runs after either branch, and a null list is printed as null.
        manager.mLogger.debug.log(PurchaseManager.TAG,
                "onPurchasesUpdated(int responseCode = " + responseCode + ", " +
                        "@androidx.annotation.Nullable List<Purchase> purchases = " +
                        (if (purchases != null) Arrays.toString(purchases.toTypedArray()) else null) + ')')
    }

}
