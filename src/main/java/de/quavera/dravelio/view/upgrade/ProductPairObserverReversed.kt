/*
 * Observer that runs the static SKU-match update when both the incoming pair and the watched
 * LiveData's value are present.
 */
package de.quavera.dravelio.view.upgrade

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dravelio.cgapi2.model.products.Product
import one.billing.ProductSkuInfo

internal class ProductPairObserverReversed(
    private val productPair : LiveData<Pair<Product, ProductSkuInfo>>,
    private val loadingState : MutableLiveData<Boolean>,
    private val viewModel : UpgradeViewModel
) : (Pair<Product, ProductSkuInfo>?) -> Unit {

    override fun invoke(pair: Pair<Product, ProductSkuInfo>?) {
        pair?.let { productPairValue ->
            productPair?.value?.let {
                // Here it is the stored value and productPairValue is the incoming pair, so the
                // stored value comes first.
                UpgradeViewModel.updateSkuMatchStatic(loadingState, viewModel, it, productPairValue)
            }
        }
    }
}
