package de.quavera.dravelio.view.upgrade

import com.amazon.device.iap.model.Product

/**
 * The Amazon Appstore's details of a product, with its price in euros from the product list.
 */
class AmazonSkuDetails(
    private val sku: String,
    val eurPrice: Double,
    val product: Product
) : BaseSkuDetails() {

    /**
     * Callers see the sku given at construction as the id, not one read from the product.
     */
    override val productId: String?
        get() = sku

    /** The Appstore shows one price for the product's whole term; other terms are unknown. */
    override fun getPriceForMonths(months: Int): String = product.price ?: ""
}
