/*
 * Replaces a stream error with one statistics item whose data fields are null and whose last field
 * holds the throwable.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import dravelio.vpnmanager.model.WireGuardStatistics

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object StatisticsErrorHandler : Function<Throwable, Observable<WireGuardStatistics>> {

    override fun apply(t: Throwable): Observable<WireGuardStatistics> =
            Observable.just(WireGuardStatistics(null, null, null, null, null, t))
}
