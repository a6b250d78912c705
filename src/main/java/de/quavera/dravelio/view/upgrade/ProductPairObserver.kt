/*
 * Observer that reacts to a new product pair by triggering the static SKU-match update, but only
 * when the incoming pair is non-null and the watched LiveData also holds a value.
 */
package de.quavera.dravelio.view.upgrade

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dravelio.cgapi2.model.products.Product
import one.billing.ProductSkuInfo

internal class ProductPairObserver(
    private val productPair : LiveData<Pair<Product, ProductSkuInfo>>,
    private val loadingState : MutableLiveData<Boolean>,
    private val viewModel : UpgradeViewModel
) : (Pair<Product, ProductSkuInfo>?) -> Unit {

    override fun invoke(pair: Pair<Product, ProductSkuInfo>?) {
        pair?.let {
            val productPairValue = productPair?.value
            if (productPairValue != null) {
                // The incoming pair is passed first and the stored value second; the Reversed
                // variants swap these two.
                UpgradeViewModel.updateSkuMatchStatic(loadingState, viewModel, pair, productPairValue)
            }
        }
    }
}
