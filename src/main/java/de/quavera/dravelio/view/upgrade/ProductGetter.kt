/*
 * Wraps a fixed Product and SkuDetails pair as a zero-argument function that returns the Product
 * on every call.
 */
package de.quavera.dravelio.view.upgrade

import com.android.billingclient.api.SkuDetails
import dravelio.cgapi2.model.products.Product
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

private class ProductGetter(private val pair: Pair<Product, SkuDetails>) :  Lambda<Product>(0), Function0<Product> {
    override fun invoke(): Product = pair.first
}
