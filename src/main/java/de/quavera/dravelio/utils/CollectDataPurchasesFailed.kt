/*
 * Recovers from a failed owned-purchases query by logging the failure and its stack trace, then
 * emitting nothing.
 */
package de.quavera.dravelio.utils

import com.android.billingclient.api.Purchase
import com.dravelio.logging.Throwables
import io.reactivex.Maybe
import io.reactivex.functions.Function

class CollectDataPurchasesFailed(private val outer: RecoverPurchaseCollectData)
	: Function<Throwable, Maybe<out List<Purchase>>> {

	override fun apply(t: Throwable): Maybe<out List<Purchase>> {
		outer.outer.doTimeLog.invoke("billing - query owned purchases: call failed")
		outer.outer.logger.error.log(getTAG(BillingViewModelUtils), Throwables.getStackTraceString(t), t)
		// Completing empty keeps the error from propagating downstream.
		return Maybe.empty()
	}
}
