package de.quavera.dravelio.view.upgrade

import com.android.billingclient.api.SkuDetails
import dravelio.cgapi2.model.products.Product
import java.util.Comparator

/**
 * Orders pairs ascending by the SkuDetails price in micros; the type parameter T is never used.
 */
class SkuPriceComparator<T>: Comparator<Pair<Product, SkuDetails>> {
    /**
     * compareValues puts a null key before any non-null key.
     */
    override fun compare(a: Pair<Product, SkuDetails>, b: Pair<Product, SkuDetails>) =
            compareValues(a.second.priceAmountMicros, b.second.priceAmountMicros)
}
