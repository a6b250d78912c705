/*
 * Logs that the purchase-history sort failed and returns true for every throwable it receives.
 */
package de.quavera.dravelio.utils

import io.reactivex.functions.Predicate

class CollectDataHistorySortFailed(private val outer: RecoverPurchaseCollectData)
	: Predicate<Throwable> {

	override fun test(it: Throwable): Boolean {
		outer.outer.doTimeLog.invoke("billing - query purchase history: sort failed")
		return true
	}
}
