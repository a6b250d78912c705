/*
 * Logs the start of the owned-purchases query through the shared time logger.
 */
package de.quavera.dravelio.utils

import io.reactivex.functions.Action

class CollectDataCallStarted(private val outer: RecoverPurchaseCollectData)
	: Action {

	override fun run() {
		outer.outer.doTimeLog.invoke("billing - query owned purchases: call started")
	}
}
