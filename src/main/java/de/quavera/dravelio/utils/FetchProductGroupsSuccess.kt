/*
 * Handles a successful product-group load: it sets the fetch state to 1, refreshes the UI state,
 * then passes the list to the success callback.
 */
package de.quavera.dravelio.utils

import dravelio.cgapi2.model.products.ProductGroup
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicInteger

internal class FetchProductGroupsSuccess(
    private val stateFetchProductGroups: AtomicInteger,
    private val invalidateUiState: () -> Unit,
    private val onSuccess: (List<ProductGroup>) -> Unit
) : Consumer<List<ProductGroup>> {
    override fun accept(list: List<ProductGroup>) {
        stateFetchProductGroups.set(1)
        invalidateUiState()
        onSuccess(list)
    }
}
