/*
 * Decides what happens after a start-up step fails, checking in order for no network, then for a
 * fallback target on the active target, then neither. The two final-failure paths stamp the
 * session's end times, track the failure, flush tracking, publish a zero byte count, clear
 * byte-count subscriptions, null the shared protocolSession and emit Event(10) with a user-info
 * event. A session that does not use fallback gets only a flush, Event(10) and a prompt event. A
 * session that advances to a new target instead resets its state and emits Event(11).
 */
package dravelio.vpnmanager.control.vpnmanager

import com.dravelio.netutils.utils.NetworkUtils

import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.ByteCountInfo

// Handles a failed start-up step: switches to the next fallback target when allowed, otherwise reports the failure and disconnects
internal class DoStartUpConnectionStepHandler(private val manager: VpnManager3Impl) : Function4<String, String, VpnProtocol.Session, Int, Unit> {
    override fun invoke(step: String, error: String, vpnProtocolSession: VpnProtocol.Session, toastId: Int) {
        // The network check comes first, so an offline failure is always tracked as "no internet"
        // with UserInfoEvent(15), ignoring the passed error, toastId and any fallback target.
        if (!NetworkUtils.hasNetwork(manager.app)) {
            vpnProtocolSession.updateTimeEndConnecting()
            vpnProtocolSession.updateTimeEndConnection()
            vpnProtocolSession.trackConnectionFailed(0L, step, "no internet")
            vpnProtocolSession.flushApiTrackEvents()
            // A zero count is published before subscriptions are cleared and the session dropped,
            // so observers end on zero.
            manager.onNext(manager.mLive.byteCountInfo, null, null, ByteCountInfo(0, 0))
            manager.compositeByteCount.clear()
            manager.protocolSession.set(null)
            manager.subjectInputNextAction.onNext(VpnManager3Impl.Event(10))
            manager.mObserveInfo.upstreamShowUserInfo
                .onNext(IVpnManager3.UserInfoEvent(15))
        } else if (manager.hasFallbackTarget(vpnProtocolSession.activeVpnTarget)) {
            // Without fallback enabled, no end times are stamped and no failure is tracked;
            // UserInfoEvent(21) carries the step, error and current target instead.
            if (!vpnProtocolSession.useFallbackTarget) {
                vpnProtocolSession.flushApiTrackEvents()
                manager.subjectInputNextAction.onNext(VpnManager3Impl.Event(10))
                manager.mObserveInfo.upstreamShowUserInfo
                    .onNext(IVpnManager3.UserInfoEvent(21, step, error, target = vpnProtocolSession.activeVpnTarget))
                return
            }
            vpnProtocolSession.nextVpnTarget()
            // If advancing leaves no active target, the else branch reports the failure like the
            // no-fallback case.
            if (vpnProtocolSession.activeVpnTarget !== null) {
                // Timers and server candidates are reset before Event(11) so the next attempt
                // starts over for the new target.
                vpnProtocolSession.resetTimeVariables()
                vpnProtocolSession.resetServerCandidates()
                vpnProtocolSession.flushApiTrackEvents()
                manager.subjectInputNextAction.onNext(VpnManager3Impl.Event(11))
            } else {
                vpnProtocolSession.updateTimeEndConnecting()
                vpnProtocolSession.updateTimeEndConnection()
                vpnProtocolSession.trackConnectionFailed(0L, step, error)
                vpnProtocolSession.flushApiTrackEvents()
                manager.onNext(manager.mLive.byteCountInfo, null, null, ByteCountInfo(0, 0))
                manager.compositeByteCount.clear()
                manager.protocolSession.set(null)
                manager.subjectInputNextAction.onNext(VpnManager3Impl.Event(10))
                // activeVpnTarget is null on this branch, so this event carries no target.
                manager.mObserveInfo.upstreamShowUserInfo
                    .onNext(IVpnManager3.UserInfoEvent(toastId, target = vpnProtocolSession.activeVpnTarget))
            }
        } else {
            // No fallback exists for this target: same teardown as offline, but with the caller's
            // error and toastId.
            vpnProtocolSession.updateTimeEndConnecting()
            vpnProtocolSession.updateTimeEndConnection()
            vpnProtocolSession.trackConnectionFailed(0L, step, error)
            vpnProtocolSession.flushApiTrackEvents()
            manager.onNext(manager.mLive.byteCountInfo, null, null, ByteCountInfo(0, 0))
            manager.compositeByteCount.clear()
            manager.protocolSession.set(null)
            manager.subjectInputNextAction.onNext(VpnManager3Impl.Event(10))
            manager.mObserveInfo.upstreamShowUserInfo
                .onNext(IVpnManager3.UserInfoEvent(toastId, target = vpnProtocolSession.activeVpnTarget))
        }
    }
}
