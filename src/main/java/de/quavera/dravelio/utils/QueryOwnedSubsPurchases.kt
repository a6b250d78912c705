/*
 * Ignores its Boolean input and queries the owned subscription purchases through the billing
 * manager, using the session held in the shared reference, and returns the list as a Maybe.
 */
package de.quavera.dravelio.utils

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import de.quavera.dravelio.control.billing2.IBilling2Manager
import de.quavera.dravelio.control.billing2.IBillingSession
import io.reactivex.MaybeSource
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicReference

class QueryOwnedSubsPurchases(
    private val billingManager: IBilling2Manager, private val billingSession2: AtomicReference<Any>
) : Function<Boolean, MaybeSource<out List<Purchase>>> {

    override fun apply(t: Boolean): MaybeSource<out List<Purchase>> {
        // The reference must already hold an IBillingSession; otherwise the cast throws before any
        // query starts.
        return billingManager.queryOwnedPurchases(billingSession2.get() as IBillingSession, BillingClient.SkuType.SUBS).toMaybe()
    }

}
