/*
 * Builds, when called, one Completable that fetches subscription purchases and subscription
 * purchase history from the billing manager and stores the results in the shared recovery entry
 * through the consumer classes. Each branch runs on the io scheduler and turns its errors into an
 * empty result through its error handler. The merged Completable completes once both branches
 * finish.
 */
package de.quavera.dravelio.utils

import com.dravelio.logging.Logger
import de.quavera.dravelio.control.billing2.IBilling2Manager

import com.android.billingclient.api.BillingClient
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference

internal class CollectDataCallable(internal val billingManager: IBilling2Manager, internal val logger: Logger, internal val recoveryData: AtomicReference<BillingViewModelUtils.DataEntry>) : Callable<CompletableSource> {
    // queries owned subscriptions and subscription history in parallel; failures are logged and skipped
    override fun call(): CompletableSource {
        // The session is read here, when call runs, so the entry must already hold one; otherwise
        // !! throws before anything is subscribed.
        val ownedPurchases = billingManager.queryOwnedPurchases(
            recoveryData.get()!!.billingSession.get()!!, BillingClient.SkuType.SUBS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .toMaybe()
            .onErrorResumeNext(OwnedPurchasesErrorHandler(this))
            .doOnSuccess(OwnedPurchasesConsumer(this))
            .ignoreElement()

        val purchaseHistory = billingManager.queryPurchaseHistory(
            recoveryData.get()!!.billingSession.get()!!, BillingClient.SkuType.SUBS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .toMaybe()
            .onErrorResumeNext(PurchaseHistoryErrorHandler(this))
            .doOnSuccess(PurchaseHistoryConsumer(this))
            .ignoreElement()

        // Both branches are subscribed together, and their errors were already turned into
        // empties, so the result completes even when one or both queries fail, leaving the
        // matching list unset.
        return Completable.merge(listOf(ownedPurchases, purchaseHistory))
    }

}
