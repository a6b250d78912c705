/*
 * Logs a failed purchase-history query through the owner's logger and returns an empty Maybe, so
 * the stream completes without emitting a value.
 */
package de.quavera.dravelio.utils

import com.android.billingclient.api.PurchaseHistoryRecord
import com.dravelio.logging.Throwables
import io.reactivex.Maybe
import io.reactivex.annotations.NonNull
import io.reactivex.functions.Function

internal class PurchaseHistoryErrorHandler(private val owner: CollectDataCallable) : Function<Throwable, Maybe<List<PurchaseHistoryRecord>>> {
    @Throws(Exception::class)
    override fun apply(@NonNull t: Throwable): Maybe<List<PurchaseHistoryRecord>> {
        // The RuntimeException wrapper puts this handler's call site in the logged trace, with t
        // as its cause.
        owner.logger.error.log(BillingViewModelUtils.TAG, Throwables.getStackTraceString(RuntimeException(t)), t)
        return Maybe.empty()
    }
}
