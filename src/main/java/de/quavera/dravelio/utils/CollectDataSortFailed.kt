/*
 * Logs that the owned-purchases sort failed and returns true for every throwable.
 */
package de.quavera.dravelio.utils

import io.reactivex.functions.Predicate

class CollectDataSortFailed(private val outer: RecoverPurchaseCollectData)
	: Predicate<Throwable> {

	override fun test(it: Throwable): Boolean {
		outer.outer.doTimeLog.invoke("billing - query owned purchases: sort failed")
		return true
	}
}
