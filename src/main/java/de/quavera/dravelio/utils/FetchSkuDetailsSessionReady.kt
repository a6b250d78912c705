/*
 * After the session check passes, refreshes the UI state and returns the stored billing session's
 * internalIsReady result as a Maybe. The holder must already contain a session.
 */
package de.quavera.dravelio.utils

import de.quavera.dravelio.control.billing2.IBillingSession
import io.reactivex.MaybeSource
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicReference

internal class FetchSkuDetailsSessionReady(
    private val invalidateUiState: () -> Unit,
    private val billingSessionHolder: AtomicReference<IBillingSession>
) : Function<Boolean, MaybeSource<out Boolean>> {
    override fun apply(it: Boolean): MaybeSource<Boolean> {
        invalidateUiState()
        return billingSessionHolder.get().internalIsReady()
            .toMaybe()
    }
}
