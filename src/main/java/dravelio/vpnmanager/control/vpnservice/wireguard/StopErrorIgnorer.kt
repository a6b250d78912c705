/*
 * Error consumer for stop subscriptions that drops every throwable.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import io.reactivex.functions.Consumer

internal object StopErrorIgnorer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {

    }
}
