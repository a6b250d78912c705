/*
 * Turns a stream of tunnel-and-state pairs into statistics by flat-mapping each pair through
 * ParseStatisticsFunction; since that never emits an error, a bad dump cannot end the upstream.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import dravelio.vpnmanager.model.WireGuardStatistics

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import kotlin.Pair

internal object ParseStatisticsTransformer :
        ObservableTransformer<Pair<WireGuardTunnel?, String?>, WireGuardStatistics> {

    override fun apply(
            upstream: Observable<Pair<WireGuardTunnel?, String?>>
    ): ObservableSource<WireGuardStatistics> =
            upstream.flatMap(ParseStatisticsFunction)
}
