/*
 * Step six of start-up: selects which server candidates to try for the session in the shared
 * reference. It first honours a user abort, then picks one of three paths. With no server
 * candidates it hands off to the fallback handler. With no active candidate it runs a fresh
 * selection. With a candidate already chosen it passes through. An empty result means the step has
 * already done its own reporting or cleanup.
 */
package dravelio.vpnmanager.control.vpnmanager

import dravelio.vpnmanager.control.vpnmanager.VpnManager3Impl.Event
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.ByteCountInfo
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference

internal class SelectConnectionCandidatesCallable(
	private val outer: DoStartUpConnectionCallable,
	private val protocolSession: AtomicReference<VpnProtocol.Session?>,
	private val resumeWithFallback: DoStartUpConnectionStepHandler
) : Callable<ObservableSource<out Boolean >> {
	override fun call(): ObservableSource<out Boolean> {
		// No session in the shared reference means get-session produced none, so this step emits
		// nothing.
		val session = protocolSession.get() ?: return Observable.empty()
		// abort requested by user
		val action = outer.manager.stateUserToggle.value?.action
		// Actions 4 and 5 are treated as user abort requests, the same check the setup and
		// profile-verification steps use.
		if (action == 4 || action == 5) {
			session.updateTimeEndConnecting()
			session.updateTimeEndConnection()
			session.trackConnectionAbortedOrTerminated(
				"select connection candidates",
				"requested by user"
			)

			// flush API track events
			session.flushApiTrackEvents()
			outer.manager.onNext(
				outer.manager.mLive.byteCountInfo,
				null,
				null,
				ByteCountInfo(0, 0)
			)
			// cleanup
			outer.manager.compositeByteCount.clear()
			outer.manager.protocolSession.set(null)
			outer.manager.subjectInputNextAction.onNext(Event(10))

			return Observable.empty()
		}

		// checking server candidates
		val observable: Observable<Boolean>
		if (!session.hasServerCandidates) {
			// The failure is delegated to the step handler with code 11, and nothing is emitted
			// from this step.
			resumeWithFallback.invoke(
				"select connection candidates",
				"no suitable server candidates",
				session,
				11
			)

			observable = Observable.empty()

		} else if (session.activeConnectionCandidate == null) {
			// select server candidates to try
			session.resetSelectedCanidates()
			// Earlier selections are cleared and the test-server timer restarted, so each
			// selection round starts from a clean state.
			session.updateTimeStartTestServers()
			observable = session.selectConnectionCandidates()
				.flatMap(SelectCandidatesFunction(session))
				.onErrorResumeNext(object : Function<Throwable, Observable<Boolean>> {
					@Throws(Exception::class)
					override fun apply(throwable: Throwable): Observable<Boolean> {
						// Any error from selection or from SelectCandidatesFunction is logged and
						// tracked as a failure with server id 0. It is followed by the usual
						// cleanup and an unknown-error notice, and the stream is replaced by empty
						// so the error does not propagate.
						outer.manager.logger.error.log(VpnManager3Impl.TAG, throwable)
						session.updateTimeEndConnecting()
						session.updateTimeEndConnection()
						// candidate selection failed
						session.trackConnectionFailed(
							0,
							"select connection candidates",
							"unknown error"
						)

						// flush API track events
						session.flushApiTrackEvents()
						outer.manager.onNext(
							outer.manager.mLive.byteCountInfo,
							null,
							null,
							ByteCountInfo(0, 0)
						)
						// cleanup
						outer.manager.compositeByteCount.clear()
						outer.manager.protocolSession.set(null)
						outer.manager.subjectInputNextAction.onNext(Event(10))
						outer.manager.onShowUnknownError(throwable)
						return Observable.empty()
					}
				})
		} else {
			// A candidate is already active, so selection is skipped and true passes on to the
			// connect step.
			observable = (Observable.just(true))
		}

		return observable
	}
}
