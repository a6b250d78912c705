/*
 * A single shared listener that ignores every billing result and purchase list, so sessions opened
 * with it react to no purchase updates.
 */
package de.quavera.dravelio.utils

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

object AcknowledgeOwnedPurchasesListener: PurchasesUpdatedListener {

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?){
        // nothing to do
    }
}
