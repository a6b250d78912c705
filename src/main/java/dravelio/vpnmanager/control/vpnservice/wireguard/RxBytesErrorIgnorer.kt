/*
 * Error consumer for received-bytes monitoring that drops every throwable.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import io.reactivex.functions.Consumer

internal object RxBytesErrorIgnorer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {

    }
}
