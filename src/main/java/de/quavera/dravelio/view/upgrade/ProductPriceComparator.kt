/*
 * Orders product and SKU-info pairs by the SKU info's sort key, ascending, for sorting product
 * lists.
 */
package de.quavera.dravelio.view.upgrade

import dravelio.cgapi2.model.products.Product
import one.billing.ProductSkuInfo

class ProductPriceComparator(
    private val viewModel : UpgradeViewModel
) : Comparator<Pair<Product, ProductSkuInfo>> {

    override fun compare(left: Pair<Product, ProductSkuInfo>, right: Pair<Product, ProductSkuInfo>): Int {
        // If reading a key throws, the error is logged and 0 is used, so that pair sorts as if its
        // key were zero instead of aborting the sort.
        val leftKey = try {
            left.second.sortKey
        } catch (t: Throwable) {
            viewModel.logger.error.logThrowable(UpgradeViewModel.tag, t)
            0L
        }
        val rightKey = try {
            right.second.sortKey
        } catch (t: Throwable) {
            viewModel.logger.error.logThrowable(UpgradeViewModel.tag, t)
            0L
        }
        // Negative when the left key is smaller, e.g. keys 199 and 499 give a negative result.
        return compareValues(leftKey, rightKey)
    }
}
