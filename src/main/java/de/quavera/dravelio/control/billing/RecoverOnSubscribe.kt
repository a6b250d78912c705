/*
 * Wraps the manager's purchase processing as a Completable, which runs processing only when
 * purchases are cached and fails at once otherwise.
 */
package de.quavera.dravelio.control.billing

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

internal class RecoverOnSubscribe(private val manager: PurchaseManager, private val withResetDevices: Boolean) : CompletableOnSubscribe {

    override fun subscribe(e: CompletableEmitter) {
        if (manager.mPurchasesCache != null) {
            // Each emitted item goes to RecoverConsumer, and errors and completion are forwarded
            // to the emitter, so the Completable ends when the processing stream does.
            manager.processPurchases(true, withResetDevices).subscribe(RecoverConsumer(this), { error -> e.onError(error) }, { e.onComplete() })
        } else {
            e.onError(IllegalArgumentException("Recover not possible; no purchases"))
        }
    }
}
