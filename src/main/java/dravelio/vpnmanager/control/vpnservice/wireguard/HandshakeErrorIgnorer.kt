/*
 * Error consumer for a handshake subscription; it discards every throwable without logging.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import io.reactivex.functions.Consumer

internal object HandshakeErrorIgnorer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {

    }
}
