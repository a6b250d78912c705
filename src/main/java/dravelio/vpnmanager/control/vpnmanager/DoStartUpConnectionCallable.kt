/*
 * Builds the start-up connection pipeline as a Completable. It first requires an OAuth token and
 * prepares two OAuth headers, then chains eight steps through the manager's
 * internalConditionalConcat: get session, verify system profile, set up service, fetch
 * certificates, push servers, fetch server candidates, select candidates, connect. The steps share
 * a temporary AtomicReference to the session, which the get-session transformer receives and the
 * later steps read. They also share an AtomicReference to the token header. Every step after
 * get-session is wrapped in Observable.defer, so its callable runs only when the chain reaches it.
 */
package dravelio.vpnmanager.control.vpnmanager

import android.os.SystemClock
import dravelio.cgapi2.util.CompatOauth
import dravelio.vpnmanager.control.vpnmanager.VpnManager3Impl.Event
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.ByteCountInfo
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference

internal class DoStartUpConnectionCallable(
	val manager: VpnManager3Impl,
	val connectionSource: String?,
	val config: VpnConfiguration?
) : Callable<CompletableSource> {

	override fun call(): CompletableSource {
		var session = manager.protocolSession.get()
		// An existing session's id is reused so tracking continues under it; otherwise a fresh
		// random UUID is used.
		val sessionId = session?.sessionId ?: UUID.randomUUID()
		val timeStartSetupSteps = SystemClock.elapsedRealtime()
		// The timestamp is recorded on whatever session the manager currently holds, if any. The
		// same value goes to the steps that need it without a session.
		session = manager.protocolSession.get()
		session?.updateTimeStartSetupSteps(timeStartSetupSteps)
		val token = manager.clientDataRetriever.oAuthToken
		val oauth = CompatOauth
		// A single AtomicReference is shared by the certificate, push-server and candidate-fetch
		// steps, so all three read the header through the same holder.
		val tokenUrlHeader = AtomicReference(
			oauth.createOauthHeader(
				manager.clientDataRetriever.consumerToken,
				manager.clientDataRetriever.consumerSecret,
				token?.token,
				token?.tokenSecret
			)
		)
		// This header is signed with the consumer credentials only, with no user token, and only
		// the candidate-fetch step receives it.
		val serverUrlHeader = oauth.createOauthHeader(
			manager.clientDataRetriever.consumerToken,
			manager.clientDataRetriever.consumerSecret,
			null,
			null
		)

		// no OAuth token -> reset and abort
		if(token == null) {
			// Without a token no step is built. The display and session are reset, and an
			// already-completed Completable is returned, so subscribers see completion rather than
			// an error.
			manager.onNext(manager.mLive.byteCountInfo, null, null, ByteCountInfo(0, 0))
			// cleanup
			manager.compositeByteCount.clear()
			// getAndSet detaches the session first, and its pending track events are then flushed
			// through the returned reference.
			val sessionOld = manager.protocolSession.getAndSet(null)
			sessionOld?.flushApiTrackEvents()
			manager.subjectInputNextAction.onNext(Event(10))
			return Completable.complete()
		}

		// fallback handling for failed steps
		val resumeWithFallback = DoStartUpConnectionStepHandler(manager)

		// setup
		val protocolSessionTmp = AtomicReference<VpnProtocol.Session?>()
		// 0. verify vpn system profile
		val callableVerifyVpnSystemProfile =
			VerifyVpnSystemProfileCallable(this, sessionId, timeStartSetupSteps)

		// 1. get session
		val observableGetSession = manager.vpnClient.isProtocolInterfaceActive()
			.toObservable()
			.compose(
				GetSessionTransformer(
					this,
					sessionId,
					timeStartSetupSteps,
					protocolSessionTmp
				)
			).subscribeOn(Schedulers.io())

		// 2. setup vpn service
		val callableSetupVpnService = SetupVpnServiceCallable(this, protocolSessionTmp)

		// 3. fetch certificates
		val callableFetchCertificates =
			FetchCertificatesCallable(manager, protocolSessionTmp, tokenUrlHeader)

		// 4. push servers
		val callablePushServers =
			PushServersCallable(this, protocolSessionTmp, token, tokenUrlHeader)

		// 5. fetch server candidates
		val callableFetchServerCandidates = FetchServerCandidatesCallable(
			manager,
			protocolSessionTmp,
			tokenUrlHeader,
			serverUrlHeader
		)

		// 6. select connection candidates
		val callableTestServers = SelectConnectionCandidatesCallable(
			this, protocolSessionTmp, resumeWithFallback
		)

		// 7. establish connection
		val callableConnect =
			ConnectionAttemptCallable(this, protocolSessionTmp, resumeWithFallback)

		// Starts from a single true and applies internalConditionalConcat once per step in this
		// fixed order. Get-session runs before the profile check despite the step numbering.
		// ignoreElements drops the Boolean values, so callers only see completion or error.
		return Observable.just(true)
			.compose(manager.internalConditionalConcat(observableGetSession))
			.compose(manager.internalConditionalConcat(Observable.defer(callableVerifyVpnSystemProfile)))
			.compose(manager.internalConditionalConcat(Observable.defer(callableSetupVpnService)))
			.compose(manager.internalConditionalConcat(Observable.defer(callableFetchCertificates)))
			.compose(manager.internalConditionalConcat(Observable.defer(callablePushServers)))
			.compose(manager.internalConditionalConcat(Observable.defer(callableFetchServerCandidates)))
			.compose(manager.internalConditionalConcat(Observable.defer(callableTestServers)))
			.compose(manager.internalConditionalConcat(Observable.defer(callableConnect)))
			.ignoreElements()
	}

}
