package de.quavera.dravelio.view.upgrade

/**
 * A store's details of one product the upgrade screen offers: Google Play's (GoogleSkuDetails) or
 * the Amazon Appstore's (AmazonSkuDetails).
 */
abstract class BaseSkuDetails {

    /** The store's id of the product; the product's googleProductId when both name the same one. */
    abstract val productId: String?

    /** The price of the given number of months at this product's rate, or "" when it is unknown. */
    abstract fun getPriceForMonths(months: Int): String
}
