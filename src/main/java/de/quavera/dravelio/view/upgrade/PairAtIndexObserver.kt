package de.quavera.dravelio.view.upgrade

import androidx.lifecycle.MutableLiveData
import dravelio.cgapi2.model.products.Product
import one.billing.ProductSkuInfo

internal class PairAtIndexObserver(
    private val target : MutableLiveData<Pair<Product, ProductSkuInfo>?>,
    private val index : Int
) : (List<Pair<Product, ProductSkuInfo>>?) -> Unit {

    /**
     * A null list or an index out of range sets the target to null rather than throwing.
     */
    override fun invoke(list: List<Pair<Product, ProductSkuInfo>>?) {
        this.target.value = list?.getOrNull(index)
    }
}
