/*
 * Runs once the product-group lists have been fetched. It reports success progress, stores the
 * normal and paid-trial lists on the manager, and flattens both into one list of Google product
 * ids. It then starts a SKU details query for those ids. When the query finishes, the manager's
 * inventory is read; if it fails, the manager is told that init failed. Either atomic reference
 * may still hold null when this runs.
 */
package de.quavera.dravelio.control.billing

import dravelio.cgapi2.model.products.ProductGroup

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.util.concurrent.atomic.AtomicReference

class FetchProductGroupsAction
    (private val manager: PurchaseManager,
     private val normalProducts: AtomicReference<List<ProductGroup>?>,
     private val paidTrialProducts: AtomicReference<List<ProductGroup>?>)
    : Action {

    @Throws(Exception::class)
    override fun run() {
        manager.publishProgress(IPurchaseManager.Progress.FETCHING_PRODUCT_GROUPS_SUCCEEDED)

        manager.mGroupsCacheNormal = normalProducts.get()
        manager.mGroupsCachePaidTrial = paidTrialProducts.get()

        val bigList = ArrayList<ProductGroup>()
        // A list that was never set is skipped, so the other list still yields ids; a null normal
        // list plus two paid-trial groups gives the ids of those two groups only.
        if (normalProducts.get() != null) {
            bigList.addAll(normalProducts.get()!!)
        }
        if (paidTrialProducts.get() != null) {
            bigList.addAll(paidTrialProducts.get()!!)
        }

        val ids = ArrayList<String>()
        for (group in bigList) {
            for (product in group.products) {
                val googleProductId = product.googleProductId
                // Products with a null or empty Google id are left out, so there can be fewer ids
                // than products; duplicate ids are kept.
                if (googleProductId != null && !googleProductId.isEmpty()) {
                    ids.add(googleProductId)
                }
            }
        }
        manager.mApiProductsIds = ids

        // The subscription is added to the manager's disposables so it is disposed with them;
        // mApiProductsIds was assigned just above, so the !! cannot fail here.
        manager.asyncDisposables.add(manager.queryAndAddSkuDetails(manager.mApiProductsIds!!)
                .subscribe(
                        object : Action {
                            @Throws(Exception::class)
                            override fun run() {
                                // Only reads the inventory property, so any effect comes from its
                                // getter.
                                manager.inventory
                            }
                        },
                        object : Consumer<Throwable> {
                            @Throws(Exception::class)
                            override fun accept(e: Throwable) {
                                manager.notifyInitFailure(e)
                            }
                        }
                ))
    }

}
