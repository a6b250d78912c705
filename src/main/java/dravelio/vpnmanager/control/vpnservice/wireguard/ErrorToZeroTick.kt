/*
 * Replaces any error with an Observable that emits one 0 tick, then completes.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object ErrorToZeroTick : Function<Throwable, Observable<Long>> {
    override fun apply(t: Throwable): Observable<Long> = Observable.just(0L)
}
