package de.quavera.dravelio.utils

import com.android.billingclient.api.BillingClient
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

/**
 * Builds the deferred work that queries owned purchases and purchase history for subscriptions,
 * both on the io scheduler.
 */
class CollectDataCallable<V>(private val outer: RecoverCompletable) : Callable<CompletableSource> {

    override fun call(): CompletableSource {
        val completables: MutableList<Completable> = mutableListOf()
        // The owned-purchase query is called while this list is built, but failures of either
        // branch are swallowed by onErrorComplete, so one failing branch never cancels the other.
        completables += Completable.fromAction(CollectDataAction(this)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .andThen(outer.billingManager.queryOwnedPurchases(outer.recoveryData.get()!!.billingSession.get()!!, BillingClient.SkuType.SUBS).toMaybe()
                        .onErrorResumeNext(QueryOwnedErrorHandler(this))
                        .doOnSuccess(QueryOwnedSuccessHandler(this))
                        .ignoreElement())
                .onErrorComplete(QueryOwnedErrorComplete(this))
        completables += Completable.fromAction(HistoryAction(this)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .andThen(outer.billingManager.queryPurchaseHistory(outer.recoveryData.get()!!.billingSession.get()!!, BillingClient.SkuType.SUBS).toMaybe()
                        .onErrorResumeNext(HistoryErrorHandler(this))
                        .doOnSuccess(HistorySuccessHandler(this))
                        .ignoreElement())
                .onErrorComplete(HistoryErrorComplete(this))

        // Merge runs both branches concurrently and completes only when both have completed.
        return Completable.merge(completables)
    }

}
