/*
 * Passes a Boolean through unchanged, so filtering with it keeps only true values.
 */
package dravelio.vpnmanager.control.vpnmanager.protocol

import io.reactivex.functions.Predicate

internal object SetupClientTruePredicate : Predicate<Boolean> {
    override fun test(t: Boolean): Boolean = t
}
