/*
 * Ignores its Boolean input and turns the stored session's readiness result into a Maybe. The
 * reference must hold an IBillingSession, or the cast throws.
 */
package de.quavera.dravelio.utils

import de.quavera.dravelio.control.billing2.IBillingSession
import io.reactivex.MaybeSource
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicReference

class BillingSessionReadyCheck(private val billingSessionRef: AtomicReference<Any>) : Function<Boolean, MaybeSource<out Boolean>> {

    override fun apply(it: Boolean): MaybeSource<out Boolean> {
        return (billingSessionRef.get() as IBillingSession).internalIsReady()
            .toMaybe()
    }
}
