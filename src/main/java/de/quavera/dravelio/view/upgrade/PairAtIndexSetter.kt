/*
 * Publishes one element of a loaded product list into a MutableLiveData, chosen by the fixed index
 * given at construction.
 */
package de.quavera.dravelio.view.upgrade

import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.SkuDetails
import dravelio.cgapi2.model.products.Product
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

private class PairAtIndexSetter(private val liveData: MutableLiveData<Pair<Product, SkuDetails>?>, private val index: Int)
    : Lambda<Unit>(1), Function1<List<Pair<Product, SkuDetails>>?, Unit> {
    override fun invoke(it: List<Pair<Product, SkuDetails>>?) = onPairsLoaded(it)

    private fun onPairsLoaded(it: List<Pair<Product, SkuDetails>?>?) {
        // getOrNull yields null for a null list or an out-of-range index, for example index 2 on a
        // two-pair list, so the LiveData is cleared rather than an exception thrown.
        liveData.value = it?.getOrNull(index)
    }

}
