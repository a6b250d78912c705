/*
 * Sets up the VPN client for the session held in the shared reference, after the same user-abort
 * check the other start-up steps perform.
 */
package dravelio.vpnmanager.control.vpnmanager

import dravelio.vpnmanager.control.vpnmanager.VpnManager3Impl.Event
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.ByteCountInfo
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference

internal class SetupVpnServiceCallable(
	private val outer: DoStartUpConnectionCallable,
	private val protocolSession: AtomicReference<VpnProtocol.Session?>
) : Callable<ObservableSource<out Boolean>> {
	override fun call(): ObservableSource<out Boolean> {
		// Emits nothing when get-session left no session in the shared reference.
		val session = protocolSession.get() ?: return Observable.empty()
		// abort requested by user
		val action = outer.manager.stateUserToggle.value?.action
		// On abort the event is tracked and flushed, the display is zeroed, and the session is
		// cleared with Event(10); no user-info event is sent.
		if (action == 4 || action == 5) {
			session.updateTimeEndConnecting()
			session.updateTimeEndConnection()
			session.trackConnectionAbortedOrTerminated("setup vpn service", "requested by user")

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

		// Otherwise the step's result is whatever observable the session's setupClient returns.
		return session.setupClient()
	}
}
