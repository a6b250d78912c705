/*
 * Forwards a changed pair to updatePairStateReversed, with liveData's result placed before the new
 * pair.
 */
package de.quavera.dravelio.view.upgrade

import androidx.lifecycle.LiveData
import androidx.lifecycle.k
import com.android.billingclient.api.SkuDetails
import dravelio.cgapi2.model.products.Product
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

private class ReversedPairChangeAltHandler(private val liveData: LiveData<Pair<Product, SkuDetails>?>,
                                             private val busy: k<Boolean>, private val model: IntroFlowUpgradeViewModel) :
        Lambda<Unit>(1), Function1<Pair<Product, SkuDetails>?, Unit> {
    override fun invoke(it: Pair<Product, SkuDetails>?) = onPairChanged(it)

    /**
     * Public, so it can be called directly as well as through invoke.
     */
    fun onPairChanged(it: Pair<Product, SkuDetails>?) {
        // liveData.e() is evaluated before the incoming pair is null-checked; either being null
        // stops the call, and the argument order is swapped relative to PairChangeAltHandler.
        val current = liveData.e() ?: return
        if (it == null) return
        IntroFlowUpgradeViewModel.updatePairStateReversed(busy, model, current, it)
    }
}
