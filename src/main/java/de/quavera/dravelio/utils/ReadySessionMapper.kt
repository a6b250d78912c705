/*
 * Ignores the incoming value and turns the readiness result of the session held in the shared
 * reference into a Maybe.
 */
package de.quavera.dravelio.utils

import de.quavera.dravelio.control.billing2.IBillingSession
import io.reactivex.MaybeSource
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicReference

internal class ReadySessionMapper(
    private val billingSession2: AtomicReference<IBillingSession>
    ) : Function<Boolean, MaybeSource<out Boolean>> {

    override fun apply(it: Boolean): MaybeSource<out Boolean> {
        // The reference must already hold a session; calling on a null one throws.
        return billingSession2
            .get()
            .internalIsReady()
            .toMaybe()
    }

}
