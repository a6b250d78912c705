/*
 * Observer that, for a non-null incoming pair, triggers the live SKU-match update when the watched
 * LiveData also currently holds a value.
 */
package de.quavera.dravelio.view.upgrade

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dravelio.cgapi2.model.products.Product
import one.billing.ProductSkuInfo

internal class ProductPairObserver2(
    private val productPair : LiveData<Pair<Product, ProductSkuInfo>>,
    private val loadingState : MutableLiveData<Boolean>,
    private val viewModel : UpgradeViewModel
) : (Pair<Product, ProductSkuInfo>?) -> Unit {

    override fun invoke(pair: Pair<Product, ProductSkuInfo>?) {
        pair?.let {
            val productPairValue = productPair?.value
            if (productPairValue != null) {
                // Argument order is incoming pair then stored value; if either is null, no update
                // runs.
                UpgradeViewModel.updateSkuMatchLiveStatic(loadingState, viewModel, pair, productPairValue)
            }
        }
    }
}
