/*
 * Passes only notifications whose value is true; errors, completions and false values fail.
 */
package de.quavera.dravelio.utils

import io.reactivex.Notification
import io.reactivex.functions.Predicate

object BillingSessionPredicate : Predicate<Notification<Boolean>> {
	override fun test(n: Notification<Boolean>): Boolean {
		return n.value == true
	}
}
