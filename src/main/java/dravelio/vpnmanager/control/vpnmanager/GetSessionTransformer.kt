/*
 * Applies GetSessionFlatMap to every upstream value. Any error, whether from upstream or from the
 * flat map, becomes a logged, empty completion through GetSessionErrorHandler.
 */
package dravelio.vpnmanager.control.vpnmanager

import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the shared state the flat map reads: the session id and setup start time used for
 * tracking, and sessionRef, which receives the chosen session.
 */
internal class GetSessionTransformer(
    val parent: DoStartUpConnectionCallable,
    val sessionId: UUID,
    val timeStartSetupSteps: Long,
    val sessionRef: AtomicReference<VpnProtocol.Session?>
) : ObservableTransformer<Boolean, Boolean> {

    override fun apply(upstream: Observable<Boolean>): ObservableSource<Boolean> {
        return upstream
            .flatMap(
                GetSessionFlatMap(
                    transformer = this@GetSessionTransformer
                )
            )
            .onErrorResumeNext(
                GetSessionErrorHandler
            )
    }

}
