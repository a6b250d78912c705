/*
 * Prices a Google Play product for any number of months by scaling its full price over the
 * product's own term.
 */
package de.quavera.dravelio.view.upgrade

import com.android.billingclient.api.SkuDetails
import de.quavera.dravelio.helper.StringHelper

/**
 * Google Play's details of a product, with the number of months the product runs.
 */
class GoogleSkuDetails(
    val skuDetails: SkuDetails,
    private val productMonths: Int?,
    private val stringHelper: StringHelper
) : BaseSkuDetails() {

    override val productId: String?
        get() = skuDetails.sku

    override fun getPriceForMonths(months: Int): String {
        val micros = skuDetails.priceAmountMicros
        val currency = skuDetails.priceCurrencyCode
        // A zero price, a missing currency or a term that is not positive gives "" and avoids a
        // division by zero.
        if (micros == 0L || currency.isNullOrBlank() || productMonths == null || productMonths <= 0) {
            return ""
        }
        // For example, 60,000,000 micros over 12 months asked for 3 months gives 60 / 12 × 3 =
        // 15.0.
        return stringHelper.getLocalizedCurrencyString(micros / 1_000_000.0 / productMonths * months, currency)
    }
}
