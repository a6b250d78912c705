/*
 * Handles a finished owned-purchases query: it logs the list size, passes the purchases with time
 * and sku selectors to filterPurchaseList, and stores the results in recoveryData.
 */
package de.quavera.dravelio.utils

import com.android.billingclient.api.Purchase
import io.reactivex.functions.Consumer

class CollectDataPurchasesFinished(private val outer: RecoverPurchaseCollectData)
	: Consumer<List<Purchase>> {

	override fun accept(list: List<Purchase>) {
		outer.outer.doTimeLog.invoke("billing - query owned purchases: call finished (size: ${list.size})")
		outer.outer.doTimeLog.invoke("billing - query owned purchases: filter & sort started")
		// The setters cast each element back to Purchase, and recoveryData.get()!! throws if it
		// holds null.
		BillingViewModelUtils.filterPurchaseList(list,
				{ purchase -> purchase.purchaseTime },
				{ purchase -> purchase.sku },
				{ skuSet -> outer.outer.recoveryData.get()!!.skuSetOwnedPurchases.set(skuSet) },
				{ purchaseList -> outer.outer.recoveryData.get()!!.ownedPurchases.set(purchaseList.map { it as Purchase }) }
		)
		// Shows <null> if ownedPurchases was never set.
		outer.outer.doTimeLog.invoke("billing - query owned purchases: filter & sort finished (size: ${outer.outer.recoveryData.get()!!.ownedPurchases.get()?.size
				?: "<null>"})")
	}
}
