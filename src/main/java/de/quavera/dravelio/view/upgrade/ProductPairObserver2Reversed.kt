/*
 * Observer that triggers the live SKU-match update once both the watched LiveData's value and the
 * incoming pair are non-null.
 */
package de.quavera.dravelio.view.upgrade

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dravelio.cgapi2.model.products.Product
import one.billing.ProductSkuInfo

internal class ProductPairObserver2Reversed(
    private val productPair : LiveData<Pair<Product, ProductSkuInfo>>,
    private val loadingState : MutableLiveData<Boolean>,
    private val viewModel : UpgradeViewModel
) : (Pair<Product, ProductSkuInfo>?) -> Unit {

    override fun invoke(pair: Pair<Product, ProductSkuInfo>?) {
        productPair?.value?.let { productPairValue ->
            pair?.let {
                // Stored value goes first and incoming pair second, the reverse of the
                // non-reversed observer.
                UpgradeViewModel.updateSkuMatchLiveStatic(loadingState, viewModel, productPairValue, pair)
            }
        }
    }
}
