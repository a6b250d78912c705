/*
 * Ignores any error, null included, keeping it from RxJava's handler.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import io.reactivex.functions.Consumer

internal object NoOpStatEventFirstErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) = Unit
}
