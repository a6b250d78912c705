/*
 * Supplier that always returns the SKU details instance it was constructed with.
 */
package de.quavera.dravelio.view.upgrade

import com.android.billingclient.api.SkuDetails

internal class SkuDetailsProvider2(
    private val details: SkuDetails
) : () -> SkuDetails {

    override fun invoke(): SkuDetails {
        return details
    }
}
