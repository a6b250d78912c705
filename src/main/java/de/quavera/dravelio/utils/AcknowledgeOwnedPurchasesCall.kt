/*
 * Each call opens a new billing session with a listener that ignores updates, then acknowledges
 * owned purchases through the manager only when the session start emits 1.
 */
package de.quavera.dravelio.utils

import de.quavera.dravelio.control.billing2.IBilling2Manager
import io.reactivex.Completable
import io.reactivex.CompletableSource
import java.util.concurrent.Callable

class AcknowledgeOwnedPurchasesCall(private val billingManager: IBilling2Manager) : Callable<CompletableSource> {

    override fun call(): CompletableSource {
        val billingSession2 = billingManager.newSession(AcknowledgeOwnedPurchasesListener)
        // Any start result other than 1 completes at once without acknowledging anything.
        return billingSession2
                .startSession()
                .flatMapCompletable { if(it == 1) billingManager.acknowledgeOwnedPurchases(billingSession2) else Completable.complete() }
    }

}
