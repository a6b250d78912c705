/*
 * Turns each upstream Boolean into either a ready session or an ended stream. It reads the
 * manager's current session and user toggle and aborts on toggle action 4 or 5. Otherwise it picks
 * the OpenVPN or WireGuard protocol object, from the running session's type or from the configured
 * type. With no protocol it tracks a failure and resets. Otherwise it reuses the running session
 * or creates one, wires its byte counts into the manager, publishes it and stores it in the
 * transformer's sessionRef before emitting true. Every abort or failure path clears the byte
 * counters and the current session and sends Event(10) before completing empty.
 */
package dravelio.vpnmanager.control.vpnmanager

import dravelio.vpnmanager.control.vpnmanager.VpnManager3Impl.Companion.TAG

import dravelio.vpnmanager.control.vpnmanager.VpnManager3Impl.Event

import android.util.Log

import com.google.gson.JsonObject

import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.ByteCountInfo
import dravelio.vpnmanager.model.VpnTarget

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class GetSessionFlatMap(
    private val transformer: GetSessionTransformer
) : Function<Boolean, ObservableSource<out Boolean>> {

    @Throws(Exception::class)
    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        // Snapshot of the manager's running session; null means a new one may have to be built
        // below.
        val session = transformer.parent.manager.protocolSession.get()
        val toggle = transformer.parent.manager.stateUserToggle.value?.action
        if (toggle == 4 || toggle == 5) {
            session?.updateTimeEndConnecting()
            session?.updateTimeEndConnection()
            // The elvis branch runs whenever the left side is null, which includes having no
            // session. The abort is then tracked through the client data retriever, with the setup
            // start time as both session and task start, and only if a connection source exists.
            session?.trackConnectionAbortedOrTerminated(
                "get or create vpn session",
                "requested by user"
            ) ?: transformer.parent.apply {
                if (connectionSource != null) {
                    manager.clientDataRetriever.trackConnectionAborted(
                        sessionId = transformer.sessionId.toString(),
                        step = "get or create vpn session",
                        reason = "requested by user",
                        sessionStarted = transformer.timeStartSetupSteps,
                        taskStarted = transformer.timeStartSetupSteps,
                        vpnTarget = transformer.parent.manager.clientDataRetriever.vpnTarget,
                        connectionSource = connectionSource
                    )
                }
            }
            session?.flushApiTrackEvents()
            transformer.parent.manager.apply {
                onNext(mLive.byteCountInfo, null, null, ByteCountInfo(0L, 0L))
                compositeByteCount.clear()
                protocolSession.set(null)
                subjectInputNextAction.onNext(Event(10))
            }
            return Observable.empty()
        }
        // Because && binds tighter than ||, the configured type is used when the input is false
        // and the toggle is 1, or when no session runs. For example, input true with a running
        // WIREGUARD session keeps WIREGUARD even if the config names OPENVPN.
        val protocolType = transformer.parent.manager.protocolSession.get()?.protocolType
        // The connection config's type takes precedence over the retriever's default.
        val proposedType = transformer.parent.config?.protocolType ?: transformer.parent.manager.clientDataRetriever.useVpnProtocolType
        // Reconnect with an inactive interface, or no running session: use the configured protocol
        val protocol: VpnProtocol? = if (!it && toggle == 1 || protocolType == null) {
            when (proposedType) {
                VpnProtocol.ProtocolType.OPENVPN -> transformer.parent.manager.openVpnProtocol
                VpnProtocol.ProtocolType.WIREGUARD -> transformer.parent.manager.wireGuardProtocol
                else -> null
            }
        } else {
            when (protocolType) {
                VpnProtocol.ProtocolType.OPENVPN -> transformer.parent.manager.openVpnProtocol
                VpnProtocol.ProtocolType.WIREGUARD -> transformer.parent.manager.wireGuardProtocol
                else -> null
            }
        }
        // Any protocol type other than the two handled above maps to no protocol object and ends
        // up here.
        return if (protocol == null) {
            session?.updateTimeEndConnecting()
            session?.updateTimeEndConnection()
            // The failure is tracked with 0L as the first argument. Without a session it falls
            // back to the retriever, passing the setup start time for all three time arguments and
            // an empty JsonObject, again only when a connection source exists.
            session?.trackConnectionFailed(
                0L,
                "get or create vpn session",
                "cannot determine vpn protocol"
            ) ?: transformer.parent.apply {
                if (connectionSource != null) {
                    manager.clientDataRetriever.trackConnectionFailed(
                        0L,
                        transformer.sessionId.toString(),
                        "get or create vpn session",
                        "cannot determine vpn protocol",
                        transformer.timeStartSetupSteps,
                        transformer.timeStartSetupSteps,
                        transformer.timeStartSetupSteps,
                        transformer.parent.manager.clientDataRetriever.vpnTarget,
                        connectionSource,
                        null,
                        false,
                        JsonObject()
                    )
                }
            }
            session?.flushApiTrackEvents()
            transformer.parent.manager.apply {
                onNext(mLive.byteCountInfo, null, null, ByteCountInfo(0L, 0L))
                compositeByteCount.clear()
                protocolSession.set(null)
                subjectInputNextAction.onNext(Event(10))
            }
            Observable.empty()
        } else {
            // A running session is reused as it is; a new session is built from the chosen
            // protocol only when there is none.
            val protocolSessionNew = session ?: transformer.parent.run {
                if (connectionSource != null) {
                    // A config that forces smart location overrides the retriever's target with a
                    // SMART_LOCATION target of the config's protocol type.
                    val vpnTarget = if (config != null &&
                        config?.vpnTargetForceSmartLocation == true) {
                        VpnTarget(
                            type = VpnTarget.Type.SMART_LOCATION,
                            protocolType = transformer.parent.config?.protocolType
                        )
                    } else {
                        transformer.parent.manager.clientDataRetriever.vpnTarget
                    }
                    protocol.newSession(
                        sessionId = transformer.sessionId,
                        timeStartSetupSteps = transformer.timeStartSetupSteps,
                        clientDataRetriever = transformer.parent.manager.clientDataRetriever,
                        vpnTarget = vpnTarget,
                        connectionSource = connectionSource,
                        transportMode = if (config != null) config!!.transportMode else manager.clientDataRetriever.transportMode,
                        fakingTun = config?.useFakeTunDevice ?: false,
                        vpnConnectionConfig = config
                    ).apply {
                        // Reset the displayed counts and replace any earlier counter subscription
                        // with one that feeds this session's byte counts to the manager and
                        // ignores errors.
                        with(transformer.parent.manager) {
                            onNext(mLive.byteCountInfo, null, null, ByteCountInfo(0L, 0L))
                            compositeByteCount.clear()
                            compositeByteCount.add(
                                this@apply.observableByteCountInfo
                                    .doOnNext(ByteCountConsumer(transformer.parent.manager))
                                    .subscribe({
                                        // no implementation
                                    }, ErrorIgnoringConsumer)
                            )
                        }
                        trackConnectionAttempt()
                        transformer.parent.manager.protocolSession.get()?.updateTimeStartSetupSteps(
                            transformer.timeStartSetupSteps
                        )
                        // Published as the manager's current session, which the abort and failure
                        // paths clear again.
                        transformer.parent.manager.protocolSession.set(this)
                    }
                } else {
                    Log.i(TAG, "no initial connection source")
                    // Non-local return out of apply: without a connection source no session is
                    // made, sessionRef is left unchanged and the stream completes empty.
                    return Observable.empty()
                }
            }
            // Later steps read the session from this shared reference, so it must be set before
            // true is emitted.
            transformer.sessionRef.set(
                protocolSessionNew
            )
            Observable.just(true)
        }
    }

}
