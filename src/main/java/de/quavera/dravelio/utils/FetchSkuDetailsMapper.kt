/*
 * Builds the subscription SKU details query from the product list and billing session that the
 * session check put in the shared holders.
 */
package de.quavera.dravelio.utils

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import dravelio.cgapi2.model.products.Product
import de.quavera.dravelio.control.billing2.IBilling2Manager
import de.quavera.dravelio.control.billing2.IBillingSession
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference

internal class FetchSkuDetailsMapper(
    private val productListHolder: AtomicReference<List<Product>>,
    private val billingManager: IBilling2Manager,
    private val billingSessionHolder: AtomicReference<IBillingSession>
) : Function<Boolean, MaybeSource<out List<SkuDetails>>> {
    override fun apply(it: Boolean): MaybeSource<out List<SkuDetails>> {
        // Deferring makes the holders be read at subscription time, not when apply is called.
        return Maybe.defer(Callable {
            val subscriptionIds =
                productListHolder.get().mapNotNull { it.googleProductId } // filter misconfigurations
            // If no product has an id, for example when all ids are null, the Maybe fails instead
            // of querying with an empty list.
            if (subscriptionIds.isNotEmpty())
                billingManager.querySkuDetails(
                    billingSessionHolder.get(),
                    BillingClient.SkuType.SUBS,
                    subscriptionIds
                ).toMaybe()
            else
                Maybe.error(RuntimeException("google sku missing"))
        })
    }
}
