/*
 * Ignores each Long tick, so its subscriber only drives upstream operators.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import io.reactivex.functions.Consumer

internal object NoOpTickConsumer : Consumer<Long> {
    override fun accept(tick: Long) = Unit
}
