/*
 * Predicate that matches every throwable, so onErrorComplete turns any error into plain
 * completion.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import io.reactivex.functions.Predicate

internal object IgnoreAllErrors : Predicate<Throwable> {
    override fun test(throwable: Throwable): Boolean {
        return true
    }
}
