/*
 * Builds the step that pushes server features for the session in sessionRef, using the given OAuth
 * token and the map held in oauth. Like the connection attempt, it first aborts on toggle action 4
 * or 5: it tracks a user-requested abort, resets byte counts, clears the manager's current session
 * and sends Event(10). A session whose features are already pushed passes straight through with
 * true. A push error is reported to onStartupError and ends the stream empty.
 */
package dravelio.vpnmanager.control.vpnmanager

import dravelio.vpnmanager.control.vpnmanager.VpnManager3Impl.Event

import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.ByteCountInfo

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference

internal class PushServersCallable(
    private val parent: DoStartUpConnectionCallable,
    private val sessionRef: AtomicReference<VpnProtocol.Session?>,
    private val token: OAuthToken,
    private val oauth: AtomicReference<Map<String, String>>
) : Callable<ObservableSource<out Boolean>>{

    override fun call(): ObservableSource<out Boolean> {
        // With no session in sessionRef the step emits nothing, which ends this attempt.
        val sessionLocal = sessionRef.get()
        if (sessionLocal != null) {
            val toggle = parent.manager.stateUserToggle.value?.action
            if (toggle == 4 || toggle == 5) {
                sessionLocal.updateTimeEndConnecting()
                sessionLocal.updateTimeEndConnection()
                sessionLocal.trackConnectionAbortedOrTerminated(
                    "push server features",
                    "requested by user"
                )
                sessionLocal.flushApiTrackEvents()
                parent.manager.apply {
                    onNext(mLive.byteCountInfo, null, null, ByteCountInfo(0L, 0L))
                    compositeByteCount.clear()
                    protocolSession.set(null)
                    subjectInputNextAction.onNext(Event(10))
                }
                return Observable.empty()
            }
            // The map is read from oauth when the step runs, not when this callable was built.
            return if (!sessionLocal.areServerFeaturesPushed) {
                sessionLocal
                    .pushServerFeatures(
                        token,
                        oauth.get() as Map<String, String>
                    )
                    .onErrorResumeNext(
                        object : Function<Throwable, Observable<Boolean>> {
                            override fun apply(t: Throwable): Observable<Boolean> {
                                parent.manager.onStartupError(
                                    sessionLocal,
                                    "push server features",
                                    t
                                )
                                return Observable.empty()
                            }
                        }
                    )
            } else {
                // The push is skipped, so features are not sent twice for one session.
                Observable.just(true)
            }
        }
        return Observable.empty()
    }

}
