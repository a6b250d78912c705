/*
 * Produces the certificate step of a connection: emits true when the session held in sessionRef
 * has certificates, fetching them first if they are missing. The session and the OAuth map are
 * read from their references when call runs, not at construction. A user toggle action of 4 or 5
 * aborts before any fetch. A false or failing fetch tears the connection down. Each of these paths
 * ends in an empty stream, so later steps chained on the result run only after true.
 */
package dravelio.vpnmanager.control.vpnmanager

import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.ByteCountInfo

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference

internal class FetchCertificatesCallable(private val manager: VpnManager3Impl, private val sessionRef: AtomicReference<VpnProtocol.Session?>, private val oauthRef: AtomicReference<Map<String, String>>) : Callable<ObservableSource<Boolean>> {
    @Throws(Exception::class)
    override fun call(): ObservableSource<Boolean> {
        sessionRef.get()?.let { session ->
                val action = manager.stateUserToggle.value?.action
                // Actions 4 and 5 are tracked as a stop "requested by user"; checking before
                // fetching means a cancelled connect makes no certificate request.
                if (action == 4 || action == 5) {
                    session.updateTimeEndConnecting()
                    session.updateTimeEndConnection()
                    session.trackConnectionAbortedOrTerminated("fetch certificates", "requested by user")
                    session.flushApiTrackEvents()
                    manager.onNext(manager.mLive.byteCountInfo, null, null, ByteCountInfo(0, 0))
                    manager.compositeByteCount.clear()
                    manager.protocolSession.set(null)
                    manager.subjectInputNextAction.onNext(VpnManager3Impl.Event(10))
                    return Observable.empty()
                }
                if (!session.areCertificatesFetched)
                    return session.fetchCertificates(oauthRef.get())
                        .flatMap(Function<Boolean, ObservableSource<Boolean>> { success: Boolean ->
                            if (true == success) return@Function Observable.just<Boolean>(true)
                            // A false result gets the full failure teardown plus UserInfoEvent(7);
                            // returning empty ends the chain without an error.
                            session.updateTimeEndConnecting()
                            session.updateTimeEndConnection()
                            session.trackConnectionFailed(0L, "fetch certificates", "unable to refresh certificates")
                            session.flushApiTrackEvents()
                            manager.onNext(manager.mLive.byteCountInfo, null, null, ByteCountInfo(0, 0))
                            manager.compositeByteCount.clear()
                            manager.protocolSession.set(null)
                            manager.subjectInputNextAction.onNext(VpnManager3Impl.Event(10))
                            manager.mObserveInfo.upstreamShowUserInfo
                                .onNext(IVpnManager3.UserInfoEvent(7))
                            return@Function Observable.empty()
                        })
                        .onErrorResumeNext(Function { error: Throwable ->
                            manager.onStartupError(session, "fetch certificates", error)
                            // Errors are passed to onStartupError and then swallowed, so
                            // subscribers see completion rather than onError.
                            return@Function Observable.empty()
                        })
                else return Observable.just(true)
            }
        // With no session there is nothing to do: the stream completes without emitting.
        return Observable.empty()
    }
}
