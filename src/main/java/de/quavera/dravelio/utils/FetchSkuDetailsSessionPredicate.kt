/*
 * Passes only notifications whose value is true; errors and completions have no value and fail.
 */
package de.quavera.dravelio.utils

import io.reactivex.Notification
import io.reactivex.functions.Predicate

internal object FetchSkuDetailsSessionPredicate : Predicate<Notification<Boolean>> {
    override fun test(n: Notification<Boolean>): Boolean {
        return n.value == true
    }
}
