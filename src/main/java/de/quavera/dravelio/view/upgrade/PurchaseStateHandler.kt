/*
 * Dispatches model events to view-model actions by model id: 2 purchases, 3 resets, 4 handles a
 * click, 5 shows loading.
 */
package de.quavera.dravelio.view.upgrade

internal class PurchaseStateHandler(
    val viewModel: UpgradeViewModel
) : (UpgradeViewModel.ModelEvent) -> Unit {

    override fun invoke(event: UpgradeViewModel.ModelEvent) {
        // Id 2 purchases only when the SKU's product id is non-blank and equals the product's id;
        // a mismatch, or any other id, does nothing.
        if (event.modelId == 2 &&
            !event.skuDetails?.productId.isNullOrBlank() &&
            viewModel.productIdOf(event.product) == event.skuDetails!!.productId) {
            viewModel.purchaseProduct(event.product!!, event.skuDetails!!)
        } else if (event.modelId == 3) {
            viewModel.onProductReset(event.product, event.skuDetails, event.reset)
        } else if (event.modelId == 4) {
            viewModel.onProductClick(event.product, event.skuDetails)
        } else if (event.modelId == 5) {
            viewModel.showLoadingState()
        }
    }
}
