/*
 * Sorts pairs whose second element is a Product by price; the first element is never read.
 */
package de.quavera.dravelio.view.upgrade

import kotlin.Pair

import one.store.Product

// Orders by price, highest first; a price that cannot be read counts as 0.
class UpgradeViewModelPairComparator(private val model: UpgradeViewModel) : Comparator<Pair<*, Product>> {
    override fun compare(e1: Pair<*, Product>, e2: Pair<*, Product>): Int {
        // The second pair's price is read first; a failing read is logged under the view model's
        // tag.
        val price2 = try {
            e2.second.price
        } catch (t: Throwable) {
            model.logger.error().log(UpgradeViewModel.tag, t)
            0L
        }
        val price1 = try {
            e1.second.price
        } catch (t: Throwable) {
            model.logger.error().log(UpgradeViewModel.tag, t)
            0L
        }
        // The arguments are swapped so higher prices come first: prices 500 and 200 give a
        // negative result, which puts 500 first.
        return compareValues(price2, price1)
    }
}
