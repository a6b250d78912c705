/*
 * Merges the SKUs of owned and history purchases from the outer object's recovery data, logs the
 * count, and queries their subscription details; any query error is passed to
 * SkuDetailsErrorHandler.
 */
package de.quavera.dravelio.utils

import androidx.collection.ArraySet
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import io.reactivex.MaybeSource
import java.util.concurrent.Callable

internal class CollectSkuDetailsCallable(val outer: BillingViewModelUtilsRecoverCompletable1) : Callable<MaybeSource<out List<SkuDetails>>>{

    override fun call(): MaybeSource<out List<SkuDetails>> {
        // A set, so a SKU found in both owned and history purchases is queried once.
        val skuList = ArraySet<String>()
        // A null SKU set adds nothing, but a null recovery data throws.
        skuList.addAll(outer.recoveryData.get()!!.skuSetOwnedPurchases.get() ?: emptySet())
        skuList.addAll(outer.recoveryData.get()!!.skuSetHistoryPurchases.get() ?: emptySet())
        outer.doTimeLog("billing - sku details: call started (sku size: ${skuList.size})")
        // Needs a billing session already stored in the recovery data.
        return outer.billingManager.querySkuDetails(outer.recoveryData.get()!!.billingSession.get()!!, BillingClient.SkuType.SUBS, skuList.toList())
                .toMaybe()
                .onErrorResumeNext(SkuDetailsErrorHandler(outer.context, outer.logger, outer.doTimeLog))
    }

}
