/*
 * Discards any Throwable so it never reaches RxJava's global handler.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import io.reactivex.functions.Consumer

internal object NoOpStatEventThirdErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) = Unit
}
