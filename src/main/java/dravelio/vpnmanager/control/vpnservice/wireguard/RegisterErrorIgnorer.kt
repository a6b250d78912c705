/*
 * Error consumer for the register-and-start chain that drops every throwable.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import io.reactivex.functions.Consumer

internal object RegisterErrorIgnorer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {

    }
}
