/*
 * Supplier that returns the product half of the pair it was built with.
 */
package de.quavera.dravelio.view.upgrade

import dravelio.cgapi2.model.products.Product


internal class ProductFromPairProvider(private val pair: Pair<Product, BaseSkuDetails>) : () -> Product {

    override fun invoke(): Product {
        return pair.first
    }
}
