/*
 * Observer that copies the pair at one fixed index of each incoming list into a target LiveData.
 */
package de.quavera.dravelio.view.upgrade

import androidx.lifecycle.MutableLiveData
import dravelio.cgapi2.model.products.Product


internal class PairAtIndexObserver(
    private val target : MutableLiveData<Pair<Product, BaseSkuDetails>?>,
    private val index : Int
) : (List<Pair<Product, BaseSkuDetails>>?) -> Unit {

    override fun invoke(list: List<Pair<Product, BaseSkuDetails>>?) {
        // A null list or out-of-range index sets null, e.g. index 2 on a two-item list.
        this.target.value = list?.getOrNull(index)
    }
}
