/*
 * Scan accumulator for received-bytes StatEvents. A type-0 seed yields to the first event. Each
 * later event keeps its byte delta and records the time since the previous event, along with the
 * largest such gap so far.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import dravelio.vpnmanager.control.vpnservice.wireguard.WireGuardVpnServiceSessionImpl.StatEvent
import io.reactivex.functions.BiFunction
import kotlin.math.max

internal object RxBytesEventMerger : BiFunction<StatEvent, StatEvent, StatEvent> {
    override fun apply(prev: StatEvent, event: StatEvent): StatEvent {
        return if (prev.type == 0) {
            event
        } else {
            StatEvent(
                event.serverId,
                event.type,
                event.time,
                deltaRxBytes = event.deltaRxBytes,
                deltaTime = event.time - prev.time,
                maxDeltaTime = max(prev.maxDeltaTime, event.time - prev.time)
            )
        }
    }
}
