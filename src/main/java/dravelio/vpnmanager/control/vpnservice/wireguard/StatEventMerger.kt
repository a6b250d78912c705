/*
 * Accumulator for StatEvents that records the gap between consecutive event times and the largest
 * gap seen so far.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import dravelio.vpnmanager.control.vpnservice.wireguard.WireGuardVpnServiceSessionImpl.StatEvent

import io.reactivex.functions.BiFunction

internal object StatEventMerger : BiFunction<StatEvent, StatEvent, StatEvent> {

    /**
     * A previous event of type 0 is replaced outright; otherwise, times 1000 then 1600 with a
     * prior largest gap of 400 give a gap of 600 and a largest gap of 600.
     */
    override fun apply(prev: StatEvent, event: StatEvent): StatEvent =
        if (prev.type == 0) event
        else StatEvent(
            event.serverId,
            event.type,
            event.time,
            0,
            event.deltaTxBytes,
            event.time - prev.time,
            0,
            (prev.maxDeltaTime).coerceAtLeast(event.time - prev.time)
        )
}
