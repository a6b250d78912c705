package de.quavera.dravelio.view.upgrade

import com.android.billingclient.api.SkuDetails
import dravelio.cgapi2.model.products.Product
import java.util.Comparator

/**
 * Orders pairs descending by the SkuDetails price in micros; the type parameter T is never used.
 */
class ReversedSkuPriceComparator<T>: Comparator<Pair<Product, SkuDetails>> {
    /**
     * Swapping a and b reverses the order, so a null key sorts after every non-null key here.
     */
    override fun compare(a: Pair<Product, SkuDetails>, b: Pair<Product, SkuDetails>) =
            compareValues(b.second.priceAmountMicros, a.second.priceAmountMicros)
}
