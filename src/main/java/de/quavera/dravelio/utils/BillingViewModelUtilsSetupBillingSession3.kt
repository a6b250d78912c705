/*
 * Handles a failed session start by logging the stack trace, setting stateSetupBilling to 2 and
 * refreshing the UI.
 */
package de.quavera.dravelio.utils

import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables
import io.reactivex.Maybe
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicInteger

internal class BillingViewModelUtilsSetupBillingSession3(
		val logger: Logger, val stateSetupBilling: AtomicInteger,
		val invalidateUiState: () -> Unit)
	: Function<Throwable, Maybe<Int>> {

	override fun apply(t: Throwable): Maybe<Int> {
		logger.info.log(BillingViewModelUtils.TAG, "start billing session - error: ${Throwables.getStackTraceString(RuntimeException(t))}")
		stateSetupBilling.set(2)
		invalidateUiState.invoke()
		// Returning empty swallows the error, so downstream sees completion instead of failure.
		return Maybe.empty()
	}
}
