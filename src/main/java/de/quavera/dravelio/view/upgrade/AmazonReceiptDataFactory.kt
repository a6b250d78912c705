package de.quavera.dravelio.view.upgrade

import com.amazon.device.iap.model.PurchaseResponse
import com.dravelio.logging.Logger
import de.quavera.dravelio.experiments.AppFunnelExperimentManager
import de.quavera.dravelio.kibana.KibanaClient
import dravelio.cgapi2.model.products.Product

/**
 * The receipt of an Amazon Appstore purchase as the backend is sent it: the store's receipt id,
 * the product bought and the euro price it was offered at.
 */
data class AmazonReceiptData(
    val receiptId: String,
    val sku: String?,
    val months: Int,
    val priceEur: Double
)

/**
 * Builds the receipt of an Amazon purchase from the product the user chose and the store's
 * answer; null when the answer carries no receipt or the choice is not an Appstore product.
 */
class AmazonReceiptDataFactory(
    private val logger: Logger,
    appFunnelExperiments: AppFunnelExperimentManager,
    kibana: KibanaClient
) {

    fun create(product: Product?, skuDetails: BaseSkuDetails?, response: PurchaseResponse): AmazonReceiptData? {
        val receipt = response.receipt
        // All three are required: a store receipt, the chosen product and Appstore details. Google
        // Play details, or null, give null.
        if (receipt == null || product == null || skuDetails !is AmazonSkuDetails) {
            logger.info.log(TAG, "no Amazon receipt for product ${product?.amazonProductId}")
            return null
        }
        // months comes from the backend product, while the sku and price come from the Appstore
        // details. For example, a 12-month product at 59.99 gives months 12 and priceEur 59.99.
        return AmazonReceiptData(receipt.receiptId, skuDetails.productId, product.months, skuDetails.eurPrice)
    }

    companion object {
        private val TAG: String = AmazonReceiptDataFactory::class.java.simpleName
    }
}
