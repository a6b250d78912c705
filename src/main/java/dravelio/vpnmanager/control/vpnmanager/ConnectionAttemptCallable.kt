/*
 * Builds the stream for one connection attempt on the session held in sessionRef. Each call first
 * checks the manager's user toggle. On action 4 or 5 it closes the session's timing, tracks a
 * user-requested abort, resets byte counts and the manager's current session, and ends empty.
 * Otherwise it starts the active connection candidate and emits true on success, or hands the
 * session to resumeWithFallback when there is no candidate. Errors never reach the subscriber:
 * they go to the manager's onStartupError and the stream just completes.
 */
package dravelio.vpnmanager.control.vpnmanager

import dravelio.vpnmanager.control.vpnmanager.VpnManager3Impl.Event

import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.ByteCountInfo

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Action
import io.reactivex.functions.Function

import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference

internal class ConnectionAttemptCallable(
    private val parent: DoStartUpConnectionCallable,
    private val sessionRef: AtomicReference<VpnProtocol.Session?>,
    private val resumeWithFallback: (step: String, vpnRequestInfo: String, session: VpnProtocol.Session, access: Int) -> Unit
) : Callable<ObservableSource<out Boolean>> {

    override fun call(): ObservableSource<out Boolean> {
        // Read once, so every branch below works on the same session even if sessionRef changes
        // meanwhile.
        val sessionLocal = sessionRef.get()
        if (sessionLocal != null) {
            val toggle = parent.manager.stateUserToggle.value?.action
            if (toggle == 4 || toggle == 5) {
                sessionLocal.updateTimeEndConnecting()
                sessionLocal.updateTimeEndConnection()
                sessionLocal.trackConnectionAbortedOrTerminated(
                    "trigger connection attempt",
                    "requested by user"
                )
                sessionLocal.flushApiTrackEvents()
                parent.manager.apply {
                    // Zero the published byte counts and drop the counter subscriptions before
                    // clearing the current session, so no stale traffic numbers outlive the abort.
                    onNext(mLive.byteCountInfo, null, null, ByteCountInfo(0L, 0L))
                    compositeByteCount.clear()
                    protocolSession.set(null)
                    subjectInputNextAction.onNext(Event(10))
                }
                return Observable.empty()
            }
            return if (sessionLocal.activeConnectionCandidate != null) {
                sessionLocal.updateTimeStartConnecting()
                // start() completes without items, so defaultIfEmpty turns a successful start into
                // a single true for the next step.
                sessionLocal
                    .start()
                    .toObservable<Boolean>()
                    .defaultIfEmpty(true)
                    .onErrorResumeNext(
                        object : Function<Throwable, Observable<Boolean>> {
                            override fun apply(t: Throwable): Observable<Boolean> {
                                parent.manager.onStartupError(
                                    sessionLocal,
                                    "trigger connection attempt",
                                    t
                                )
                                return Observable.empty()
                            }
                        }
                    )
            } else {
                Completable
                    .fromAction(
                        object : Action {
                            override fun run() {
                                // With no candidate left, the attempt goes to the fallback path,
                                // and the resulting observable completes without emitting.
                                resumeWithFallback(
                                    "trigger connection attempt",
                                    "no connection candidates",
                                    sessionLocal,
                                    13
                                )
                            }
                        }
                    )
                    .toObservable()
            }
        }
        // No session was prepared, so this step emits nothing and the attempt ends.
        return Observable.empty()
    }

}
