/*
 * Logs the start of the purchase-history query through the shared time logger.
 */
package de.quavera.dravelio.utils

import io.reactivex.functions.Action

class CollectDataHistoryStarted(private val outer: RecoverPurchaseCollectData)
	: Action {

	override fun run() {
		outer.outer.doTimeLog.invoke("billing - query purchase history: call started")
	}
}
