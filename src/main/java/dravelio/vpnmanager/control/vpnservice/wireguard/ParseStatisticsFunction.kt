/*
 * Maps each tunnel-and-state pair to exactly one statistics item: defer runs the parse at
 * subscription and turns throws into errors, and StatisticsErrorHandler swaps any error for an
 * item carrying the throwable.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import dravelio.vpnmanager.model.WireGuardStatistics

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import kotlin.Pair

internal object ParseStatisticsFunction :
        Function<Pair<WireGuardTunnel?, String?>, ObservableSource<out WireGuardStatistics>> {

    override fun apply(
            pair: Pair<WireGuardTunnel?, String?>
    ): ObservableSource<out WireGuardStatistics> =
            Observable.defer(ParseStatisticsCallable(pair))
                    .onErrorResumeNext(StatisticsErrorHandler)
}
