package dravelio.vpnmanager.control.vpnservice.wireguard

import dravelio.vpnmanager.model.WireGuardStatistics
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/** Drives the WireGuard native statistics reader on the supplied ticks and decodes the results */
internal class StatisticsPipeline(
    private val owner: WireGuardVpnServiceSessionImpl
) : ObservableTransformer<Long, WireGuardStatistics> {
    /**
     * Each tick is mapped to a (tunnel, raw stats) pair; any failure becomes (null, null) so the
     * tick stream never errors.
     */
    override fun apply(tickSource: Observable<Long>): ObservableSource<WireGuardStatistics> =
        tickSource
            .map { it ->
                try {
                    val t = owner.activeTunnel.get()
                    t to owner.wireGuardBackend.getNativeStatistics(t)
                } catch (e: Throwable) {
                    // Consecutive failures all yield the same pair, so distinctUntilChanged() lets
                    // only the first of each run through.
                    null to null
                }
            }
            .distinctUntilChanged()
            .compose(owner.parseNativeStatistics())
}
