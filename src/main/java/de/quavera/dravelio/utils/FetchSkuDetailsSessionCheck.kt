/*
 * Stores the current billing session and product list in the shared holders, even when they are
 * null, and decides whether the SKU fetch may start.
 */
package de.quavera.dravelio.utils

import dravelio.cgapi2.model.products.Product
import de.quavera.dravelio.control.billing2.IBillingSession
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

internal class FetchSkuDetailsSessionCheck(
    private val getBillingSession: () -> IBillingSession?,
    private val getProductList: () -> List<Product>?,
    private val billingSessionHolder: AtomicReference<IBillingSession>,
    private val productListHolder: AtomicReference<List<Product>>,
    private val stateFetchSkuDetails: AtomicInteger
) : Callable<Boolean> {
    override fun call(): Boolean? {
        val session = getBillingSession()
        val productList = getProductList()
        billingSessionHolder.set(session)
        productListHolder.set(productList)
        // Gives true only when a session exists, the list is non-empty and the state moves from -1
        // to -2; otherwise it gives null. The compare-and-set is evaluated last, so a missing
        // session or list leaves the state unclaimed.
        return (session != null && !productList.isNullOrEmpty() &&
                stateFetchSkuDetails.compareAndSet(-1, -2))
            .takeIf { it }
    }
}
