/*
 * Builds the Completable that recovers purchases: it checks that a billing session exists and is
 * ready, fills the shared DataEntry with filtered purchases and conversion data, then hands over
 * to RecoverPurchaseFunction. The DataEntry in recoveryData is created by the first call and
 * reused by later ones, which skip the collection step. stateRecoverPurchase lets a run start only
 * when it can move from -1 to -2.
 */
package de.quavera.dravelio.utils

import android.content.Context
import android.os.SystemClock
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables
import dravelio.cgapi2.control.IApi2Manager
import dravelio.cgapi2.model.products.Product
import de.quavera.dravelio.control.billing2.IBilling2Manager
import de.quavera.dravelio.control.billing2.IBillingSession
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.utils.BillingViewModelUtils.DataEntry
import de.quavera.dravelio.utils.BillingViewModelUtils.PurchaseRecord
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

internal class BillingViewModelUtilsRecoverCompletable1(
		val recoveryData: AtomicReference<DataEntry>,
		val doTimeLog: RecoverPurchaseMessageHandler,
		val isReset: Boolean,
		val getBillingSession: () -> IBillingSession?,
		val userManager: IUserManager2,
		val stateRecoverPurchase: AtomicInteger,
		val invalidateUiState: () -> Unit,
		val logger: Logger,
		val billingManager: IBilling2Manager,
		val context: Context,
		val recoverFirstSkuDetails: SkuDetails?,
		val recoverFirstProduct: Product?,
		val tracker: ITrackingManager,
		val telemetryRepository: TelemetryRepository,
		val apiManager: IApi2Manager,
		val onRecoverSuccess: () -> Unit,
		val onRecoverComplete: () -> Unit,
		val onRecoverFailed: (Throwable?) -> Unit)
	: Callable<CompletableSource> {

	override fun call(): CompletableSource {
		val dataEntry = recoveryData.get() ?: DataEntry(AtomicLong(SystemClock.elapsedRealtime()))
		// compareAndSet succeeds only when no entry existed, so resumed is true exactly when an
		// earlier call left data behind, and that entry's timestamp is kept.
		val resumed = !recoveryData.compareAndSet(null, dataEntry)

		val started = "start recovery call (reset = $isReset, now = ${dataEntry.now.get()})"
		val resumme = "recover with preset data (reset = $isReset)"

		doTimeLog(if (!resumed) started else resumme)

		// Maybe.fromCallable completes empty on a null return, so a missing session or a state
		// other than -1 ends this branch silently; session and user are stored either way.
		val recoverCheckBillingSession = Maybe.fromCallable<Boolean> {
			doTimeLog("checking billing session")
			// billing session
			val billingSession = getBillingSession()
			// user info
			val oldUser = userManager.getUser()
			recoveryData.get()!!.billingSession.set(billingSession)
			recoveryData.get()!!.oldUser.set(oldUser)

			if (billingSession != null && stateRecoverPurchase.compareAndSet(-1, -2)) {
				invalidateUiState()
				true
			} else null
		}.subscribeOn(Schedulers.io())
			.observeOn(Schedulers.io())
			.flatMap {
				// Reached only after true was emitted, so the stored session is non-null here.
				recoveryData.get()!!.billingSession.get()!!.internalIsReady().toMaybe()
			}.toObservable()
			.onErrorResumeNext(Function<Throwable, Observable<Boolean>> {
				logger.error.log(BillingViewModelUtils.TAG, Throwables.getStackTraceString(it), it)
				Observable.empty()
			})
			.materialize()

			// billing session valid?
			.filter(IsTrueNotificationPredicate)
			.map {
				// firstElement takes at most one notification that passes the predicate, so this
				// branch emits a single true or nothing.
				doTimeLog("billing session valid")
				true
			}.firstElement()

		val recoverCollectData = if (resumed) {
			Maybe.just(true)
		} else {
			// The Completable becomes an empty Maybe when it completes, so switchIfEmpty continues
			// with the SKU details from CollectSkuDetailsCallable; an error skips it.
			Completable.defer(CollectDataCallable(billingManager, logger, recoveryData))
				.toMaybe<List<SkuDetails>>()
				.switchIfEmpty(Maybe.defer(CollectSkuDetailsCallable(this)))
				.flatMap { skuDetailsList ->
					doTimeLog("billing - sku details: call finished (sku details size: " +
						"${skuDetailsList.size})")

					recoveryData.get()!!.skuDetailsList.set(skuDetailsList)

					doTimeLog("filter - owned purchases: start")
					// Keeps purchases whose first sku has SkuDetails accepted by
					// isInBillingInterval; a missing list counts as empty.
					val ownedPurchaseList = (recoveryData.get()!!.ownedPurchases.get() as List<Purchase>? ?: emptyList()).filter { purchase ->
						// determine corresponding sku details
						val skuDetails = skuDetailsList.firstOrNull { it.sku == purchase.skus.firstOrNull() }
						skuDetails?.let {
							BillingViewModelUtils.isInBillingInterval(purchase, skuDetails, logger)
						} ?: false
					}
					doTimeLog("filter - owned purchases: finished (filtered " +
						"owned purchases size: ${ownedPurchaseList.size})")

					doTimeLog("filter - purchase history: start")
					val purchaseHistoryRecordList = (recoveryData.get()!!.historyPurchases.get() as List<PurchaseHistoryRecord>? ?: emptyList())
						.filter { record ->
						// determine corresponding sku details
						val skuDetails = skuDetailsList.firstOrNull { it.sku == record.skus.firstOrNull() }
						skuDetails?.let {
							BillingViewModelUtils.isInBillingInterval(record, skuDetails, logger)
						} ?: false
					}
					doTimeLog("filter - purchase history: finished (filtered purchase history " +
						"size: ${purchaseHistoryRecordList.size})")

					val results = mutableListOf<PurchaseRecord>()

					// transform records of type Purchase and PurchaseHistoryRecord to common intermediate type
					// PurchaseRecord
					ownedPurchaseList.map {
						// Owned purchases go before history records; first() has an element
						// because the filters dropped records whose first sku matched nothing.
						PurchaseRecord(it.skus.first(), it.purchaseTime, it.purchaseToken,
							it.signature, it.originalJson)
					}.let { results += it }

					purchaseHistoryRecordList.map {
						PurchaseRecord(it.skus.first(), it.purchaseTime, it.purchaseToken,
							it.signature, it.originalJson)
					}.let { results += it }

					// move the first record of the recovered sku to the front of the list
					recoverFirstSkuDetails?.sku?.let {
						val recoverSkuDetailsSku = recoverFirstProduct?.googleProductId
						// Reordering happens only when the product's googleProductId names the
						// same sku.
						if (recoverSkuDetailsSku == recoverFirstSkuDetails.sku) {
							val iterator = results.listIterator()
							while (iterator.hasNext()) {
								val record = iterator.next()
								if (record.sku == recoverFirstSkuDetails.sku) {
									// Example: [A, B, C] with recovered sku C becomes [C, A, B];
									// add bypasses the iterator, so the break avoids a
									// ConcurrentModificationException.
									iterator.remove()
									results.add(0, record)
									break
								}
							}
						}
					}

					recoveryData.get()!!.mergedPurchaseList.set(results)

					doTimeLog("tracking - collect conversion data: started")
					return@flatMap tracker.getConversionData().toMaybe()
				}.flatMap { conversionData ->
					doTimeLog("tracking - collect conversion data: finished")
					recoveryData.get()!!.conversionData.set(conversionData)
					Maybe.just(true)
				}
		}

		// doOnTerminate refreshes the UI on completion or error, and ignoreElement drops the
		// emitted value.
		return recoverCheckBillingSession.flatMap(RecoverPurchaseFunction(this, recoverCollectData))
			.toObservable()
			.doOnTerminate { invalidateUiState() }
			.firstElement()
			.ignoreElement()
	}
}
