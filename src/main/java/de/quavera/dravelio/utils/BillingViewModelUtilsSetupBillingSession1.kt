/*
 * Starts a billing session at most once per state transition: the callable proceeds only while
 * stateSetupBilling is -1, marks it -2, refreshes the UI and emits the session's start result.
 */
package de.quavera.dravelio.utils

import com.android.billingclient.api.PurchasesUpdatedListener
import de.quavera.dravelio.control.billing2.IBilling2Manager
import de.quavera.dravelio.control.billing2.IBillingSession
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicInteger

internal class BillingViewModelUtilsSetupBillingSession1(
		val stateSetupBilling: AtomicInteger,
		val invalidateUiState: () -> Unit,
		val billingManager: IBilling2Manager,
		val purchasesUpdatedListener: PurchasesUpdatedListener,
		val setBillingSession: (IBillingSession) -> Unit)
	: Callable<MaybeSource<out Int>> {

	override fun call(): MaybeSource<out Int> {
		// Any state other than -1 means setup already ran or is running, so the result is empty.
		return if (!stateSetupBilling.compareAndSet(-1, -2)) {
			Maybe.empty<Int>()
		} else {
			invalidateUiState()
			// The session is handed to setBillingSession before startSession, so it is stored even
			// before its result arrives.
			billingManager.newSession(purchasesUpdatedListener).also(setBillingSession).startSession().toMaybe()
		}
	}
}
