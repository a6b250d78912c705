/*
 * Reacts to a new Product and SkuDetails pair by passing busy, the model, the pair and the result
 * of liveData.e() to updatePairState.
 */
package de.quavera.dravelio.view.upgrade

import androidx.lifecycle.LiveData
import androidx.lifecycle.k
import com.android.billingclient.api.SkuDetails
import dravelio.cgapi2.model.products.Product
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

private class PairChangeHandler(private val liveData: LiveData<Pair<Product, SkuDetails>?>,
                                      private val busy: k<Boolean>, private val model: IntroFlowUpgradeViewModel) :
        Lambda<Unit>(1), Function1<Pair<Product, SkuDetails>?, Unit> {
    override fun invoke(it: Pair<Product, SkuDetails>?) = onPairChanged(it)

    private fun onPairChanged(it: Pair<Product, SkuDetails>?) {
        // The null check on the incoming pair runs first, so liveData.e() is skipped when the pair
        // is null; a null result from liveData.e() also ends the call without updating.
        if (it == null) return
        IntroFlowUpgradeViewModel.updatePairState(busy, model, it, liveData.e() ?: return)
    }
}
