/*
 * Logs the session start result by name and turns it into the stored setup state before refreshing
 * the UI.
 */
package de.quavera.dravelio.utils

import com.dravelio.logging.Logger
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicInteger

internal class BillingViewModelUtilsSetupBillingSession2(
		val logger: Logger, val stateSetupBilling: AtomicInteger,
		val invalidateUiState: () -> Unit)
	: Consumer<Int> {

	override fun accept(integer: Int?) {
		logger.warn.log(BillingViewModelUtils.TAG, String.format("start billing session: %s", when (integer) {
			1 -> "SETUP_BILLING_OK"
			2 -> "SETUP_BILLING_IN_PROGRESS"
			3 -> "SETUP_BILLING_DISCONNECTED"
			4 -> "SETUP_BILLING_CLOSED"
			5 -> "SETUP_DEVELOP_ERROR"
			6 -> "SETUP_NO_NETWORK"
			7 -> "SETUP_BILLING_UNAVAILABLE"
			8 -> "SETUP_ERROR"
			else -> "<UNKNOWN: $integer>"
		}))
		// ok -> 1, unavailable / develop error / error -> 9, anything else -> 10
		stateSetupBilling.set(when (integer) {
			1 -> 1
			// Example: 3 (disconnected) becomes 10, while 7 (unavailable) becomes 9; null also
			// falls to 10 and logs as unknown.
			7, 5, 8 -> 9
			else -> 10
		})
		invalidateUiState.invoke()
	}
}
