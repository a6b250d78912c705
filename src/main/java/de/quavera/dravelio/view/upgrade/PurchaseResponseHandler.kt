/*
 * Forwards each Amazon purchase response unchanged to the view model's purchase response handler.
 */
package de.quavera.dravelio.view.upgrade

import com.amazon.device.iap.model.PurchaseResponse

internal class PurchaseResponseHandler(
    private val viewModel: UpgradeViewModel
) : (PurchaseResponse) -> Unit {

    override fun invoke(response: PurchaseResponse) {
        viewModel.onAmazonPurchaseResponse(response)
    }
}
