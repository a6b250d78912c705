/*
 * Produces the server-candidate step of a connection for the session in sessionRef, fetching
 * candidates only when they are not yet fetched. Actions 4 and 5 abort with the same teardown as
 * the certificate step, ending in an empty stream. Fetch errors are reported and then turned into
 * an empty stream. The result is the fetch stream itself or true.
 */
package dravelio.vpnmanager.control.vpnmanager

import dravelio.cgapi2.exceptions.ApiManagerWrapException
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.exceptions.EmptyServerCandidateListException
import dravelio.vpnmanager.model.ByteCountInfo

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference

internal class FetchServerCandidatesCallable(private val manager: VpnManager3Impl, private val sessionRef: AtomicReference<VpnProtocol.Session?>, private val oauthRef: AtomicReference<Map<String, String>>, private val dipOAuth: Map<String, String>) : Callable<ObservableSource<Boolean>> {
    @Throws(Exception::class)
    override fun call(): ObservableSource<Boolean> {
        sessionRef.get()?.let { session ->
                val action = manager.stateUserToggle.value?.action
                if (action == 4 || action == 5) {
                    session.updateTimeEndConnecting()
                    session.updateTimeEndConnection()
                    session.trackConnectionAbortedOrTerminated("fetch server candidates", "requested by user")
                    session.flushApiTrackEvents()
                    manager.onNext(manager.mLive.byteCountInfo, null, null, ByteCountInfo(0, 0))
                    manager.compositeByteCount.clear()
                    manager.protocolSession.set(null)
                    manager.subjectInputNextAction.onNext(VpnManager3Impl.Event(10))
                    return Observable.empty()
                }
                if (!session.areServerCandidatesFetched) {
                    // Candidates are cleared and the start time stamped before fetching;
                    // ServerCandidatesFetchedConsumer stamps the end time on each emission.
                    session.resetServerCandidates()
                    session.updateTimeStartFetchServers()
                    return session.fetchServerCandidates(oauthRef.get(), dipOAuth)
                        .doOnNext(ServerCandidatesFetchedConsumer(session))
                        .onErrorResumeNext(Function { error: Throwable ->
                            if (error !is EmptyServerCandidateListException) {
                                // Other errors go to onFilterCallFailed and onStartupError, with
                                // ApiManagerWrapException unwrapped to its inner throwable.
                                manager.onFilterCallFailed(session, error)
                                manager.onStartupError(session, "fetch server candidates", if (error is ApiManagerWrapException) error.throwable else error)
                            } else {
                                // An empty candidate list only stamps end times and tracks "no
                                // server candidates"; no flush, teardown or user event happens
                                // here.
                                session.updateTimeEndConnecting()
                                session.updateTimeEndConnection()
                                session.trackConnectionFailed(0L, "fetch server candidates", "no server candidates")
                            }
                            return@Function Observable.empty()
                        })
                }
                // Candidates already fetched skip the request and continue with true.
                return Observable.just(true)
            }
        return Observable.empty()
    }
}
