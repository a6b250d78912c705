/*
 * Handles a finished purchase-history query: it logs the list size, passes the records to
 * filterPurchaseList with time and sku selectors, and stores the results in recoveryData.
 */
package de.quavera.dravelio.utils

import com.android.billingclient.api.PurchaseHistoryRecord
import io.reactivex.functions.Consumer

class CollectDataHistoryFinished(private val outer: RecoverPurchaseCollectData)
	: Consumer<List<PurchaseHistoryRecord>> {

	override fun accept(list: List<PurchaseHistoryRecord>) {
		outer.outer.doTimeLog.invoke("billing - query purchase history: call finished (size: ${list.size})")
		outer.outer.doTimeLog.invoke("billing - query purchase history: filter & sort started")
		// The last two lambdas write the sku set and the record list into recoveryData, and
		// get()!! throws if recoveryData holds null.
		BillingViewModelUtils.filterPurchaseList(list,
				{ history -> history.purchaseTime },
				{ history -> history.sku },
				{ skuSet -> outer.outer.recoveryData.get()!!.skuSetHistoryPurchases.set(skuSet) },
				{ historyList -> outer.outer.recoveryData.get()!!.historyPurchases.set(historyList.map { it as PurchaseHistoryRecord }) }
		)
		// Reports <null> when historyPurchases was never set.
		outer.outer.doTimeLog.invoke("billing - query purchase history: filter & sort finished (size: ${outer.outer.recoveryData.get()!!.historyPurchases.get()?.size
				?: "<null>"})")
	}
}
