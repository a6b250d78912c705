/*
 * Maps a registered config to the outer session's start Completable, passing on the reconnect
 * flag; EventConsumer calls it after registration succeeds.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import dravelio.vpnmanager.model.WireGuardConfig
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

internal class ReconnectStarter(
    private val consumer: EventConsumer,
    private val isReconnect: Boolean
) : Function<WireGuardConfig, CompletableSource> {
    override fun apply(config: WireGuardConfig): CompletableSource {
        return consumer.outer.internalStart(config, isReconnect)
    }
}
