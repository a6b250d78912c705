/*
 * Recovers from a failed purchase-history query by logging the failure and its stack trace, then
 * emitting nothing.
 */
package de.quavera.dravelio.utils

import com.android.billingclient.api.PurchaseHistoryRecord
import com.dravelio.logging.Throwables
import io.reactivex.Maybe
import io.reactivex.functions.Function

class CollectDataHistoryFailed(private val outer: RecoverPurchaseCollectData)
	: Function<Throwable, Maybe<out List<PurchaseHistoryRecord>>> {

	override fun apply(t: Throwable): Maybe<out List<PurchaseHistoryRecord>> {
		outer.outer.doTimeLog.invoke("billing - query purchase history: call failed")
		outer.outer.logger.error.log(getTAG(BillingViewModelUtils), Throwables.getStackTraceString(t), t)
		// An empty Maybe completes without a value, so the error stops here instead of reaching
		// downstream.
		return Maybe.empty()
	}
}
