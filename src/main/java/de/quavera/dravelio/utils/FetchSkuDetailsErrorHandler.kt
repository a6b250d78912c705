/*
 * Handles a failed SKU details query. It logs a warning, calls the failure callback, sets the SKU
 * fetch state to 2 and refreshes the UI state.
 */
package de.quavera.dravelio.utils

import com.android.billingclient.api.SkuDetails
import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables
import de.quavera.dravelio.utils.BillingViewModelUtils.TAG
import io.reactivex.Maybe
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicInteger

internal class FetchSkuDetailsErrorHandler(
    private val logger: Logger,
    private val onFetchSkuDetailsFailed: (Throwable) -> Unit,
    private val stateFetchSkuDetails: AtomicInteger,
    private val invalidateUiState: () -> Unit
) : Function<Throwable, Maybe<out List<SkuDetails>>> {
    override fun apply(t: Throwable): Maybe<List<SkuDetails>> {
        logger.warn.log(
            TAG,
            "fetch skuDetails error -> " + Throwables.getStackTraceString(
                RuntimeException(
                    t
                )
            )
        )
        onFetchSkuDetailsFailed(t)
        stateFetchSkuDetails.set(2)
        invalidateUiState()
        // Ending empty instead of passing the error on means subscribers see a normal completion.
        return Maybe.empty()
    }
}
