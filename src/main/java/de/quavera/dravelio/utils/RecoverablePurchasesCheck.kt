/*
 * Decides whether the user has a subscription purchase worth recovering. It returns a Maybe that
 * emits true or false, or completes empty. First it obtains a billing session on the IO scheduler
 * and checks it through CheckBillingSessionFunction. Only after a true result does it run
 * CollectDataCallable, query subscription SKU details and test the stored purchases. All stages
 * share one DataEntry in recoveryData.
 */
package de.quavera.dravelio.utils

import de.quavera.dravelio.utils.BillingViewModelUtils.TAG
import android.content.Context
import android.os.SystemClock
import androidx.collection.ArraySet
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables
import de.quavera.dravelio.control.billing2.IBilling2Manager
import de.quavera.dravelio.control.billing2.IBillingSession
import de.quavera.dravelio.utils.BillingViewModelUtils.DataEntry
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

internal class RecoverablePurchasesCheck(
    private val getBillingSession: () -> IBillingSession?,
    private val logger: Logger,
    private val billingManager: IBilling2Manager,
    private val context: Context
) : Callable<MaybeSource<out Boolean>> {

    override fun call(): MaybeSource<out Boolean> {
        // One DataEntry per call, created with the current elapsedRealtime, carries the session
        // and purchase data between the stages.
        val recoveryData = AtomicReference(DataEntry(AtomicLong(SystemClock.elapsedRealtime())))
        // materialize turns values and completion into notifications, and only a true value passes
        // the filter. firstElement then takes the first one, so a false or empty source ends as an
        // empty Maybe.
        val billingSessionReady = Maybe
            .fromCallable<Boolean> {
                val billingSession = getBillingSession.invoke()
                recoveryData.get()!!.billingSession.set(billingSession)
                // A null session makes fromCallable complete empty, so the whole check emits
                // nothing.
                if (billingSession == null) null else true
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap(CheckBillingSessionFunction(recoveryData))
            .toObservable()
            .onErrorResumeNext(Function<Throwable, Observable<Boolean>> { t ->
                logger.error.log(TAG, Throwables.getStackTraceString(RuntimeException(t)), t)
                // Any error is logged and swallowed, so the check completes empty rather than
                // failing.
                Observable.empty()
            })
            .materialize()
            .filter { notification -> true == notification.value }
            .map { true }
            .firstElement()

        // The collection stage is deferred until subscription, which happens only after the
        // session stage has stored its session.
        val collectDataTask = Completable
            .defer(CollectDataCallable(billingManager, logger, recoveryData))
            .andThen (
                Maybe.defer {
                    // Merges owned and history SKUs so each is queried once, for example {a,b} and
                    // {b,c} become [a,b,c]. A null set counts as empty.
                    val skuSet = ArraySet<String>()
                    skuSet.addAll(recoveryData.get()!!.skuSetOwnedPurchases.get() ?: emptySet())
                    skuSet.addAll(recoveryData.get()!!.skuSetHistoryPurchases.get() ?: emptySet())

                    // The session's !! holds because this stage runs only after fromCallable saw a
                    // non-null session. Query errors go to SkuDetailsErrorHandler.
                    billingManager.querySkuDetails(
                        session = recoveryData.get()!!.billingSession.get()!!,
                        skuType = BillingClient.SkuType.SUBS,
                        skus = skuSet.toList()
                    )
                    .toMaybe()
                    .onErrorResumeNext(SkuDetailsErrorHandler(context, logger, RecoverPurchaseMessageHandler(logger)))
                }
            )
            .flatMap { skuDetails: List<SkuDetails> ->
                fun List<Purchase>?.filterOwned(): List<Purchase> {
                    // A purchase counts only if a SKU detail matches its first SKU and
                    // isInBillingInterval accepts it. A purchase with no SKUs never matches, and a
                    // null list counts as empty.
                    return this.orEmpty().filter {purchase ->
                        val skuDetail = skuDetails.firstOrNull { skuDetail -> skuDetail.sku == purchase.skus.firstOrNull() }
                        skuDetail != null && BillingViewModelUtils.isInBillingInterval(purchase, skuDetail, logger)
                    }
                }
                fun List<PurchaseHistoryRecord>?.filterOwned(): List<PurchaseHistoryRecord> {
                    return this.orEmpty().filter { purchase ->
                        val skuDetail = skuDetails.firstOrNull { skuDetail -> skuDetail.sku == purchase.skus.firstOrNull() }
                        skuDetail != null && BillingViewModelUtils.isInBillingInterval(purchase, skuDetail, logger)
                    }
                }

                when {
                    // Owned purchases are checked first and history records only when none
                    // qualifies. False means neither list has a purchase within its billing
                    // interval.
                    recoveryData.get()!!.ownedPurchases.get().filterOwned().isNotEmpty() -> Maybe.just(true)
                    recoveryData.get()!!.historyPurchases.get().filterOwned().isNotEmpty() -> Maybe.just(true)
                    else -> Maybe.just(false)
                }
            }

        // The collection stage is subscribed only when the session stage emits true. An empty
        // session stage leaves the result empty.
        return billingSessionReady
            .flatMap { resultFromMaybe: Boolean ->
                if (true == resultFromMaybe) {
                    collectDataTask
                } else {
                    Maybe.just(false)
                }
            }
    }

}
