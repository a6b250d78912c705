/*
 * Scan accumulator for handshake StatEvents. A type-0 seed is replaced by the first event. After
 * that, each event is rebuilt with the change in deltaTimeHandshake since the previous event and
 * the running maximum of that change. For example, 120000 followed by 180000 gives deltaTime
 * 60000.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import dravelio.vpnmanager.control.vpnservice.wireguard.WireGuardVpnServiceSessionImpl.StatEvent
import io.reactivex.functions.BiFunction
import kotlin.math.max

internal object HandshakeEventMerger :
    BiFunction<StatEvent, StatEvent, StatEvent> {
    override fun apply(
        prev: StatEvent,
        event: StatEvent
    ): StatEvent {
        return if (prev.type == 0) {
            event
        } else {
            StatEvent(
                event.serverId,
                event.type,
                event.deltaTimeHandshake,
                deltaTime = event.deltaTimeHandshake - prev.deltaTimeHandshake,
                deltaTimeHandshake = event.deltaTimeHandshake,
                maxDeltaTime = max(
                    prev.maxDeltaTime,
                    event.deltaTimeHandshake - prev.deltaTimeHandshake
                )
            )
        }
    }
}
