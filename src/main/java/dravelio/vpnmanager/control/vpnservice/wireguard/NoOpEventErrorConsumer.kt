/*
 * Swallows any Throwable so errors bypass RxJava's global handler.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import io.reactivex.functions.Consumer

internal object  NoOpEventErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) = Unit
}
