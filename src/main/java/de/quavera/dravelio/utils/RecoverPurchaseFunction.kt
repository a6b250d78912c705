package de.quavera.dravelio.utils

import com.dravelio.logging.Throwables
import dravelio.cgapi2.model.users.UserInfo
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

class RecoverPurchaseFunction(private val outer: RecoverPurchaseCompletable,
	                          private val collectData: Maybe<*>)
	: Function<Boolean, MaybeSource<out UserInfo>> {

	/**
	 * The Boolean argument is ignored; each emission restarts the whole collect-then-recover chain
	 * from collectData.
	 */
	override fun apply(it: Boolean): MaybeSource<out UserInfo> {
		return collectData
				.flatMap(outer.RecoverPurchaseStep1(this))
				.flatMap(outer.RecoverPurchaseStep2(this))
				.doOnSuccess(outer.RecoverPurchaseStep3(this))
				.doOnComplete(outer.RecoverPurchaseStep4(this))
				.onErrorComplete { error ->
					outer.logger.info.log(getTAG(BillingViewModelUtils), "purchase recovery failed (with error)")
					when (error) {
						is BillingViewModelUtils.InternalBillingException -> {
							outer.stateRecoverPurchase.set(error.errorCode)
						}
						else -> {
							outer.logger.error.log(getTAG(BillingViewModelUtils), Throwables.getStackTraceString(error), error)
							// Any exception that is not an InternalBillingException is recorded as
							// state 8.
							outer.stateRecoverPurchase.set(8)
						}
					}
					outer.onRecoverFailed.invoke(error)
					return@onErrorComplete true
				}
	}
}
