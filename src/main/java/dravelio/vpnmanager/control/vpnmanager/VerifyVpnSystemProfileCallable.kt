/*
 * Checks that the VPN permission is granted before the connection continues, handling a user abort
 * first. It reads the manager's current session rather than the shared temporary one, so the
 * session may be null and tracking falls back to the client data retriever. A granted permission
 * yields true. A denied one notifies the user and yields nothing.
 */
package dravelio.vpnmanager.control.vpnmanager

import dravelio.vpnmanager.control.vpnmanager.IVpnManager3.UserInfoEvent
import dravelio.vpnmanager.control.vpnmanager.VpnManager3Impl.Event
import dravelio.vpnmanager.model.ByteCountInfo
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.UUID
import java.util.concurrent.Callable

internal class VerifyVpnSystemProfileCallable(
	private val outer: DoStartUpConnectionCallable,
	private val sessionId: UUID,
	private val timeStartSetupSteps: Long
) : Callable<ObservableSource<out Boolean>> {
	override fun call(): ObservableSource<out Boolean> {
		// This is the manager's session, not the one produced by the get-session step, so it can
		// be null here; hence the null-aware calls below.
		val session = outer.manager.protocolSession.get()
		// abort requested by user
		val action = outer.manager.stateUserToggle.value?.action
		if (action == 4 || action == 5) {
			session?.updateTimeEndConnecting()
			session?.updateTimeEndConnection()
			// Without a session the abort is tracked through the client data retriever, and only
			// when a connection source was given. The setup start time is passed for both time
			// arguments.
			if (session != null) {
				session.trackConnectionAbortedOrTerminated(
					"verify vpn system profile",
					"requested by user"
				)
			} else if (outer.connectionSource != null) {
				// no session yet -> track via client data retriever
				outer.manager.clientDataRetriever.trackConnectionAborted(
					sessionId.toString(),
					"verify vpn system profile",
					"requested by user",
					timeStartSetupSteps,
					timeStartSetupSteps,
					outer.manager.clientDataRetriever.vpnTarget,
					outer.connectionSource
				)
			}

			// flush API track events
			session?.flushApiTrackEvents()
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

		// check if vpn system profile is granted
		val observable: Observable<Boolean>
		if (outer.manager.hasVpnPermission()) {
			outer.manager.logger.info.log(
				VpnManager3Impl.TAG,
				"startup connection: vpn system profile is granted"
			)
			// The permission is granted, so true flows on to the next step.
			observable = Observable.just(true)

		} else {
			outer.manager.logger.info.log(
				VpnManager3Impl.TAG,
				"startup connection - warning: vpn system profile is not granted -> abort"
			)

			// flush API track events
			session?.flushApiTrackEvents()
			// Unlike the abort branch, a denied permission leaves the byte-count subscriptions and
			// the manager's protocol session untouched, and sends Event(10) with user info 10.
			outer.manager.subjectInputNextAction.onNext(Event(10))
			outer.manager.mObserveInfo.upstreamShowUserInfo.onNext(
				UserInfoEvent(
					10
				)
			)

			observable = Observable.empty()
		}

		return observable
	}
}
