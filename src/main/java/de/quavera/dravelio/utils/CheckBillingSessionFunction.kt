/*
 * Turns any incoming Boolean, which is ignored, into the readiness check of the billing session
 * held in the shared recovery entry.
 */
package de.quavera.dravelio.utils

import de.quavera.dravelio.control.billing2.IBillingSession
import io.reactivex.MaybeSource
import io.reactivex.annotations.NonNull
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicReference

internal class CheckBillingSessionFunction(private val recoveryData: AtomicReference<BillingViewModelUtils.DataEntry>) : Function<Boolean, MaybeSource<out Boolean>> {
    @Throws(Exception::class)
    override fun apply(@NonNull it: Boolean): MaybeSource<out Boolean> {
        // Looked up on each apply, so the current session is used; a missing entry or session
        // throws NullPointerException through the !! operators.
        val session: IBillingSession? = recoveryData.get()!!.billingSession.get()
        return session!!.internalIsReady().toMaybe()
    }
}
