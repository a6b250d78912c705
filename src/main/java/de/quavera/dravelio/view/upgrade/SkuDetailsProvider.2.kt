package de.quavera.dravelio.view.upgrade

import com.android.billingclient.api.SkuDetails

/**
 * Always returns the same SkuDetails it was built with.
 */
internal class SkuDetailsProvider(private val details: SkuDetails) : () -> SkuDetails {

    override fun invoke(): SkuDetails {
        return details
    }
}
