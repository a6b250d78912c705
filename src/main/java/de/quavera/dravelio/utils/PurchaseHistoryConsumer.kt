/*
 * Stores the result of the purchase-history query into the owner's recovery entry through
 * BillingViewModelUtils.filterPurchaseList.
 */
package de.quavera.dravelio.utils

import com.android.billingclient.api.PurchaseHistoryRecord
import io.reactivex.annotations.NonNull
import io.reactivex.functions.Consumer

internal class PurchaseHistoryConsumer(private val owner: CollectDataCallable) : Consumer<List<PurchaseHistoryRecord>> {
    @Throws(Exception::class)
    override fun accept(@NonNull list: List<PurchaseHistoryRecord>) {
        // Passes purchase time, the first SKU or null when there is none, a sink for the history
        // SKU set, and a sink for the resulting list cast back to PurchaseHistoryRecord.
        BillingViewModelUtils.filterPurchaseList(list, { item -> (item as PurchaseHistoryRecord).purchaseTime }, { item -> (item as PurchaseHistoryRecord).skus.firstOrNull() }, { set -> owner.recoveryData.get()!!.skuSetHistoryPurchases.set(set) }, { filtered -> owner.recoveryData.get()!!.historyPurchases.set(filtered.map { it as PurchaseHistoryRecord }) })
    }
}
