/*
 * Reacts to a new Product and SkuDetails pair by passing busy, the model, the pair and the result
 * of liveData.e() to updatePairStateReversed.
 */
package de.quavera.dravelio.view.upgrade

import androidx.lifecycle.LiveData
import androidx.lifecycle.k
import com.android.billingclient.api.SkuDetails
import dravelio.cgapi2.model.products.Product
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

private class PairChangeAltHandler(private val liveData: LiveData<Pair<Product, SkuDetails>?>,
                                   private val busy: k<Boolean>, private val model: IntroFlowUpgradeViewModel) :
        Lambda<Unit>(1), Function1<Pair<Product, SkuDetails>?, Unit> {
    override fun invoke(it: Pair<Product, SkuDetails>?) = onPairChanged(it)

    fun onPairChanged(it: Pair<Product, SkuDetails>?) {
        // A null pair ends the call before liveData.e() is evaluated, and a null from liveData.e()
        // ends it before the update; the incoming pair is passed third and liveData's result
        // fourth.
        if (it == null) return
        IntroFlowUpgradeViewModel.updatePairStateReversed(busy, model, it, liveData.e() ?: return)
    }
}
