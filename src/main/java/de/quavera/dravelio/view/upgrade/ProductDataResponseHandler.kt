/*
 * Forwards each Amazon product data response unchanged to the view model's product data handler.
 */
package de.quavera.dravelio.view.upgrade

import com.amazon.device.iap.model.ProductDataResponse

internal class ProductDataResponseHandler(
    private val viewModel: UpgradeViewModel
) : (ProductDataResponse) -> Unit {

    override fun invoke(response: ProductDataResponse) {
        viewModel.onAmazonProductData(response)
    }
}
