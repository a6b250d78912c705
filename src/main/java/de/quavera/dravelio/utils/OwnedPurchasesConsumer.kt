/*
 * Stores the result of the owned-purchases query into the owner's recovery entry through
 * BillingViewModelUtils.filterPurchaseList.
 */
package de.quavera.dravelio.utils

import com.android.billingclient.api.Purchase
import io.reactivex.annotations.NonNull
import io.reactivex.functions.Consumer

internal class OwnedPurchasesConsumer(private val owner: CollectDataCallable) : Consumer<List<Purchase>> {
    @Throws(Exception::class)
    override fun accept(@NonNull list: List<Purchase>) {
        // Passes purchase time, the first SKU or null when there is none, a sink for the SKU set,
        // and a sink for the resulting list cast back to Purchase.
        BillingViewModelUtils.filterPurchaseList(list, { item -> (item as Purchase).purchaseTime }, { item -> (item as Purchase).skus.firstOrNull() },{ set -> owner.recoveryData.get()!!.skuSetOwnedPurchases.set(set) }, { filtered -> owner.recoveryData.get()!!.ownedPurchases.set(filtered.map { it as Purchase }) })
    }
}
