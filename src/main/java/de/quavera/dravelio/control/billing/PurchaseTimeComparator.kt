/*
 * Compares purchaseTime in reverse, so sorting puts larger timestamps first and treats equal
 * timestamps as ties.
 */
package de.quavera.dravelio.control.billing

import com.android.billingclient.api.Purchase

/**
 * Orders purchases newest first.
 */
internal object PurchaseTimeComparator : Comparator<Purchase> {

    override fun compare(a: Purchase, b: Purchase) = when {
            // For example, a at 2000 and b at 1000 gives -1, so a sorts before b.
            b.purchaseTime < a.purchaseTime -> -1
            b.purchaseTime == a.purchaseTime -> 0
            else -> 1
    }
}
