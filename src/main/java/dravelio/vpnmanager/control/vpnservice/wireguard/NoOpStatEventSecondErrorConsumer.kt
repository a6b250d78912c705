/*
 * Swallows errors, null included, so none reach RxJava's global handler.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import io.reactivex.functions.Consumer

internal object NoOpStatEventSecondErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) = Unit
}
