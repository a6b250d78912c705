/*
 * Stores each emitted list of normal product groups in the shared atomic reference, replacing any
 * earlier list, so another thread reads the latest one.
 */
package de.quavera.dravelio.control.billing

import dravelio.cgapi2.model.products.ProductGroup

import io.reactivex.functions.Consumer

import java.util.concurrent.atomic.AtomicReference

class NormalProductsConsumer(private val normalProducts: AtomicReference<List<ProductGroup>?>)
    : Consumer<List<ProductGroup>> {

    override fun accept(product: List<ProductGroup>) {
        normalProducts.set(product)
    }
}
