/*
 * Handles the outcome of a failed connection step and decides whether to retry, switch to a
 * fallback target, or end the attempt and notify the user. It is called as a five-argument
 * function with the failed step, the reason, the target, an error code and a flag asking for
 * server checks. The constructor fixes the session, server id and connection info used for failure
 * tracking. Retry branches emit Event(11) and keep the session. Most terminating branches zero the
 * byte-count display, clear byte-count subscriptions, drop the manager's protocol session and emit
 * Event(10) before a user-info event.
 */
package dravelio.vpnmanager.control.vpnmanager

import com.dravelio.netutils.utils.NetworkUtils
import com.google.gson.JsonObject
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3.UserInfoEvent
import dravelio.vpnmanager.control.vpnmanager.VpnManager3Impl.Event
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.ByteCountInfo
import dravelio.vpnmanager.model.VpnTarget
import kotlin.jvm.functions.Function5

internal class ConnectionResultHandler(
	private val outer: ExitResultHandler,
	private val session: VpnProtocol.Session,
	private val serverId: Long,
	private val connectionInfo: JsonObject,
	private val isUserConnecting: Boolean
) :
	Function5<String, String, VpnTarget?, Int, Boolean, Unit> {
	override fun invoke(
		step: String,
		reason: String,
		target: VpnTarget?,
		errorCode: Int,
		checkServers: Boolean
	) {
		// no network -> abort
		if (!NetworkUtils.hasNetwork(outer.manager.app)) {
			// The network check comes first, so an offline device is tracked as "no internet"
			// whatever reason or user flag the caller passed.
			session.updateTimeEndConnecting()
			session.updateTimeEndConnection()
			session.trackConnectionFailed(serverId, step, "no internet", connectionInfo)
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
			// Event(10) is emitted before the user-info event, the same order every terminating
			// branch in this class uses.
			outer.manager.subjectInputNextAction.onNext(Event(10))
			outer.manager.mObserveInfo.upstreamShowUserInfo.onNext(
				UserInfoEvent(
					15
				)
			)

			return
		}

		// user toggle
		if (isUserConnecting) {
			// connection candidate already selected -> retry
			if (session.activeConnectionCandidate != null) {
				// The session and its chosen candidate are kept, so the retried attempt reuses
				// them.
				outer.manager.subjectInputNextAction.onNext(Event(11))

				return
			}

			// check servers requested
			if (checkServers) {
				if (outer.manager.hasFallbackTarget(target)) {
					// When a fallback exists but the session disallows it, only Event(10) and user
					// info 21 are sent; the protocol session and byte-count subscriptions are left
					// as they are.
					if (!session.useFallbackTarget) {
						// fallback disabled -> inform user
						outer.manager.subjectInputNextAction.onNext(Event(10))
						outer.manager.mObserveInfo.upstreamShowUserInfo.onNext(
							UserInfoEvent(
								21,
								step,
								reason,
								null,
								null,
								target
							)
						)

						return
					}

					// get fallback for current target
					session.nextVpnTarget()

					// found fallback target
					if (session.activeVpnTarget != null) { // use fallback target
						// Timing and candidate state are reset before Event(11), so the retry
						// against the new target starts with fresh measurements.
						session.resetTimeVariables()
						session.resetServerCandidates()
						session.flushApiTrackEvents()
						outer.manager.subjectInputNextAction.onNext(Event(11))

						return
					}
				}

				// no fallback target available
				session.updateTimeEndConnecting()
				session.updateTimeEndConnection()
				// Reached when no fallback target exists or nextVpnTarget left no active target;
				// the caller's reason is tracked as is.
				session.trackConnectionFailed(serverId, step, reason, connectionInfo)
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
				outer.manager.mObserveInfo.upstreamShowUserInfo.onNext(
					UserInfoEvent(
						13,
						null,
						null,
						null,
						null,
						target
					)
				)

				return
			}
		}

		// flush API track events
		session.flushApiTrackEvents()
		// Calls where the user is not connecting, and user calls without checkServers, end here:
		// no failure is tracked.
		outer.manager.onNext(outer.manager.mLive.byteCountInfo, null, null, ByteCountInfo(0, 0))

		// cleanup
		outer.manager.compositeByteCount.clear()
		outer.manager.protocolSession.set(null)
		outer.manager.subjectInputNextAction.onNext(Event(10))
		// The caller's errorCode is passed straight through as the user-info code.
		outer.manager.mObserveInfo.upstreamShowUserInfo.onNext(UserInfoEvent(errorCode))
	}
}
