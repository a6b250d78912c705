/*
 * Sorts items newest first by swapping the operands, so items with a null purchase time sort last.
 */
package de.quavera.dravelio.utils

import java.util.Comparator

class PurchaseTimeDescendingComparator<T>(
    val getPurchaseTime: (T) -> Long?
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues(getPurchaseTime(b), getPurchaseTime(a))
    }
}
