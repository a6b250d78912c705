/*
 * Decides on each tick how to shut down VPN traffic from the outer manager's toggle state and
 * protocol session; the Long input is ignored, and the returned stream emits no items, only
 * completing or failing.
 */
package dravelio.vpnmanager.control.vpnmanager

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

// Stops the running session for actions 4 and 5; without a session, stops any
// still active OpenVPN / WireGuard interface for actions 4, 5 and 1.
internal class StopSessionFunction(
    val outer: VpnManager3Impl
) : Function<Long, ObservableSource<out Long>> {
    override fun apply(it: Long): ObservableSource<out Long> {
        outer.stateUserToggle.value?.let { event ->
            outer.protocolSession.get()?.run {
                if (listOf(4, 5).contains(event.action)) {
                    outer.composite.add(stop().onErrorComplete().subscribe({}) {})
                }
                return Observable.empty()
            } ?: return outer.vpnClient
                .isProtocolInterfaceActive()
                .doOnSuccess {
                    // The action is read again here, when the interface check finishes, rather
                    // than taken from the event captured above.
                    if (it && listOf(
                            4,
                            5,
                            1
                        ).contains(outer.stateUserToggle.value?.action)
                    ) {
                        outer.composite.add(outer.vpnClient.stopOpenVpn().onErrorComplete().subscribe({}) {})
                        outer.composite.add(outer.vpnClient.stopWireGuard().onErrorComplete().subscribe({}) {})
                    }
                }.ignoreElement()
                .toObservable()
        }
        return Observable.empty()
    }
}
