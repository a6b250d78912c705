/*
 * Turns the manager's cached purchases into an observable of the purchases that could not be
 * activated. The purchases are sorted by time, and each one is passed to activatePurchase with the
 * given recover and reset flags. Each failure is logged and emitted as an UnprocessedPurchase
 * item. The first success completes the outer stream. If the whole batch ends without any success,
 * the stream fails with a DataNotRetrievableException. The sort reorders mPurchasesCache on the
 * manager itself.
 */
package de.quavera.dravelio.control.billing

import com.android.billingclient.api.Purchase

import de.quavera.dravelio.exception.DataNotRetrievableException

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class ProcessPurchasesSubscribe
    (private val manager: PurchaseManager,
     private val recover: Boolean,
     private val reset: Boolean)
    : ObservableOnSubscribe<PurchaseManager.UnprocessedPurchase> {

    @Throws(Exception::class)
    override fun subscribe(observableEmitter: ObservableEmitter<PurchaseManager.UnprocessedPurchase>) {
        // A null or empty cache fails at once, so subscribers never see an empty completion.
        if (manager.mPurchasesCache == null || manager.mPurchasesCache!!.isEmpty()) {
            observableEmitter.onError(DataNotRetrievableException("No purchases to process"))
            return
        }
        // Sorting comes before fromIterable, so activations are subscribed in time order.
        manager.sortPurchasesByTime()
        Observable.fromIterable(manager.mPurchasesCache!!)
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(object : Function<Purchase, CompletableSource> {
                    @Throws(Exception::class)
                    override fun apply(purchase: Purchase): CompletableSource {
                        return manager.activatePurchase(purchase, recover, reset)
                                .doOnComplete(object : Action {
                                    @Throws(Exception::class)
                                    override fun run() {
                                        manager.mLogger.info.log(PurchaseManager.TAG,
                                                "Purchase processing succeeded for product '${purchase.sku}'")
                                        // Completing the emitter disposes it. Later onNext calls
                                        // from failing purchases are then dropped, and the final
                                        // check below skips its error.
                                        observableEmitter.onComplete()
                                    }
                                })
                                .onErrorResumeNext(object : Function<Throwable, CompletableSource> {
                                    @Throws(Exception::class)
                                    override fun apply(error: Throwable): CompletableSource {
                                        manager.mLogger.info.log(PurchaseManager.TAG,
                                                "Failed to process purchase for product '${purchase.sku}' with error ${error}")
                                        // Returning Completable.complete in place of the error
                                        // stops one failed purchase from cancelling the others.
                                        observableEmitter.onNext(PurchaseManager.UnprocessedPurchase(purchase, error))
                                        return Completable.complete()
                                    }
                                })
                    }
                })
                .subscribe(
                        object : Action {
                            @Throws(Exception::class)
                            override fun run() {
                                // The emitter is still live only if no purchase completed; three
                                // purchases that all fail emit three items and then this error.
                                if (!observableEmitter.isDisposed)
                                    observableEmitter.onError(DataNotRetrievableException("No purchase recovered successfully")) // signal error
                            }
                        },

                        object : Consumer<Throwable> {
                            @Throws(Exception::class)
                            override fun accept(e: Throwable) {
                                // Activation errors are already absorbed above, so this only sees
                                // failures raised elsewhere in the chain, such as inside the
                                // resume function.
                                observableEmitter.onError(e)
                            }
                        })
    }

}
