/*
 * Picks the owned purchase whose first SKU equals the stored SKU details' SKU and stores it for
 * later steps. The result is empty when nothing matches, true when the purchase passes the
 * validity and recoverability checks, and an error otherwise.
 */
package de.quavera.dravelio.utils

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.dravelio.logging.Logger
import de.quavera.dravelio.helper.ProductHelper
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicReference

class MatchingPurchaseFinder(private val skuDetailsRef: AtomicReference<Any>,
                             private val purchaseRef: AtomicReference<Any>,
                             private val logger: Logger,
                             private val productHelper: ProductHelper) : Function<List<Purchase>, MaybeSource<out Boolean>> {

    override fun apply(purchases: List<Purchase>): MaybeSource<out Boolean> {
        val skuDetails = skuDetailsRef.get() as SkuDetails
        // Only the first SKU of each purchase is compared, and the first match wins. For example,
        // with purchases A(skus=[x,y]) and B(skus=[y]) and SKU y, B is picked.
        val matchingPurchase = purchases.firstOrNull { it.skus.firstOrNull() == skuDetails.sku }
        // The value is stored even when it is null, replacing any earlier purchase.
        purchaseRef.set(matchingPurchase)
        return if(matchingPurchase == null) {
            Maybe.empty()
        } else {
            if(BillingViewModelUtils.isPurchaseValid(logger, productHelper, matchingPurchase)
                && BillingViewModelUtils.isPurchaseRecoverable(matchingPurchase, skuDetails, logger)) Maybe.just(true) else Maybe.error(RuntimeException("purchase invalid"))
        }
    }


}
