/*
 * Swallows tick-stream errors so they bypass RxJava's global error handler.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import io.reactivex.functions.Consumer

internal object NoOpTickErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) = Unit
}
