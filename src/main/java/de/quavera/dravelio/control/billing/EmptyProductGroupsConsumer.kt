/*
 * Receives a list of product groups and discards it without doing anything.
 */
package de.quavera.dravelio.control.billing

import dravelio.cgapi2.model.products.ProductGroup

import io.reactivex.functions.Consumer

object EmptyProductGroupsConsumer : Consumer<List<ProductGroup>> {

    override fun accept(issues: List<ProductGroup>) { }
}
