/*
 * Identity function that returns each ping observable unchanged, typed as an ObservableSource so
 * it matches Rx operators that take this Function shape.
 */
package dravelio.vpnmanager.control.vpnmanager.protocol

import dravelio.vpnmanager.ping.SimplePingManager.PingInstance

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object PingObservablePassthrough : Function<Observable<PingInstance>, ObservableSource<out PingInstance>> {
    override fun apply(x: Observable<PingInstance>) = x
}
