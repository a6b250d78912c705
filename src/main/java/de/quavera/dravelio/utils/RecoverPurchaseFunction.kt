/*
 * Runs purchase recovery by passing the collected data through the list and login functions, then
 * turns any error into completion after recording a state code.
 */
package de.quavera.dravelio.utils

import com.dravelio.logging.Throwables
import dravelio.cgapi2.model.users.UserInfo
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

internal class RecoverPurchaseFunction(internal val parent: BillingViewModelUtilsRecoverCompletable1,
	                          private val collectData: Maybe<*>)
	: Function<Boolean, MaybeSource<out UserInfo>> {

	override fun apply(it: Boolean): MaybeSource<out UserInfo> {
		return collectData
				.flatMap(RecoverPurchaseListFunction(this))
				.flatMap(RecoverLoginFunction(this))
				.doOnSuccess(RecoverInfoConsumer(this))
				.doOnComplete(RecoverFailureAction(this))
				.onErrorComplete { error ->
					parent.logger.info.log(BillingViewModelUtils.TAG, "purchase recovery failed (with error)")
					// Billing exceptions supply their own error code, while any other error is
					// logged with its stack trace and stored as 8.
					when (error) {
						is BillingViewModelUtils.InternalBillingException -> {
							parent.stateRecoverPurchase.set(error.errorCode)
						}
						else -> {
							parent.logger.error.log(BillingViewModelUtils.TAG, Throwables.getStackTraceString(error), error)
							parent.stateRecoverPurchase.set(8)
						}
					}
					parent.onRecoverFailed.invoke(error)
					// Returning true completes the stream, and because RecoverFailureAction sits
					// upstream, it does not run for errors.
					return@onErrorComplete true
				}
	}
}
