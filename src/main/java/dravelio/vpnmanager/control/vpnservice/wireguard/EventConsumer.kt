/*
 * Dispatches session events by numeric type. Types 1 and 2 register a fresh key pair with the
 * server and then start the tunnel. Types 3 to 8 run a stop that carries the event's HTTP and
 * stack-trace details. Any other type is only logged. Each subscription is added to the outer
 * session's composite, so disposing that composite cancels pending work.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import android.util.Log
import dravelio.vpnmanager.control.vpnservice.wireguard.WireGuardVpnServiceSessionImpl.Event
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

internal class EventConsumer(
    val outer: WireGuardVpnServiceSessionImpl
) : Consumer<Event> {
    override fun accept(
        event: Event
    ) {
        when (event.type) {
            // start (1) or reconnect (2)
            1, 2 -> {
                // A start or reconnect event with a null config does nothing at all.
                event.config?.let { config ->
                    val isReconnect = event.type == 2
                    // A first start (type 1) clears wasConnected and the last key-registration
                    // time, while a reconnect keeps both.
                    if (!isReconnect) {
                        outer.wasConnected.set(false)
                        outer.lastTimeRegisterPublicKey.set(0L)
                    }
                    // Registration errors become an empty Maybe, so a failed registration skips
                    // internalStart instead of erroring the chain.
                    outer.composite.add(
                        outer.internalRegisterWithNewKeyPair(config, isReconnect)
                            .toMaybe()
                            .onErrorComplete(IgnoreAllErrors)
                            .flatMapCompletable(ReconnectStarter(this, isReconnect))
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                RegisterCompletedAction,
                                RegisterErrorIgnorer
                            )
                    )
                }
            }
            // stop requests
            3, 4, 5, 6, 7, 8 -> {
                // The server id falls back to 0 when the event carries no config.
                outer.composite.add(
                    outer.internalStop(
                        event.config?.requestData?.serverId ?: 0,
                        event.type,
                        event.httpUrl,
                        event.httpCode,
                        event.responseBody,
                        event.stacktrace
                    )
                        .subscribe(
                            StopCompletedAction,
                            StopErrorIgnorer
                        )
                )
            }
            else -> {
                Log.i(WireGuardVpnServiceSessionImpl.TAG, "miss")
            }
        }
    }
}
