/*
 * Handles fetched SKU details: it logs success, hands the list to the callback, then sets the SKU
 * fetch state to 1 and refreshes the UI state.
 */
package de.quavera.dravelio.utils

import com.android.billingclient.api.SkuDetails
import com.dravelio.logging.Logger
import de.quavera.dravelio.utils.BillingViewModelUtils.TAG
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicInteger

internal class FetchSkuDetailsSuccess(
    private val logger: Logger,
    private val onFetchSkuDetailsSuccess: (List<SkuDetails>) -> Unit,
    private val stateFetchSkuDetails: AtomicInteger,
    private val invalidateUiState: () -> Unit
) : Consumer<List<SkuDetails>> {
    override fun accept(list: List<SkuDetails>) {
        logger.info.log(TAG, "fetch skuDetails: success")
        onFetchSkuDetailsSuccess(list)
        // The callback runs before the state is set, the reverse of the product-group success
        // handler.
        stateFetchSkuDetails.set(1)
        invalidateUiState()
    }
}
