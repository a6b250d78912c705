/*
 * Reacts to each exit result from the VPN client by mapping its integer status to one outcome:
 * full teardown, a retry on the next connection candidate, a single certificate retry, a session
 * reset after a server drop, a record of a successful connection, or nothing at all for 16 and 17.
 * Branches work on the protocol session read once at entry. Teardown branches end the timing,
 * track the outcome, notify through upstreamShowUserInfo, flush tracked API events, zero the live
 * byte count, clear compositeByteCount, null the manager's session and post Event(10). Once the
 * session is nulled, later results are dropped at the first check until a session is set again.
 * Retries go through a ConnectionResultHandler that is built on every call from this handler and
 * the parsed connection info.
 */
package dravelio.vpnmanager.control.vpnmanager

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.control.vpnservice.IVpnManagerClient
import dravelio.vpnmanager.model.ByteCountInfo
import dravelio.vpnmanager.model.VpnTarget

import io.reactivex.functions.Consumer

/**
 * Every branch reads and changes the manager's session, subjects, logger and client data. The
 * handler itself is passed to ConnectionResultHandler, which gives that class the same manager.
 */
internal class ExitResultHandler(internal val manager: VpnManager3Impl)
: Consumer<IVpnManagerClient.ExitResult> {

    /**
     * Only the status chooses the branch. The other fields of the result feed logging, API
     * tracking and retries.
     */
    override fun accept(it: IVpnManagerClient.ExitResult)
    {
        // With no active session, the result is ignored. Teardown branches clear this reference,
        // so a result that arrives after a teardown stops here.
        val protocolSession: VpnProtocol.Session = manager.protocolSession.get() ?: return

        // A missing toggle value also drops the result. Its action decides whether retries are
        // allowed.
        val lastNextAction = (manager.stateUserToggle.value ?: return)
        val serverId = it.serverId
        val vpnProtocol = it.vpnProtocol
        val resultTransportProtocol = it.transportProtocol
        val exitStatus = it.status
        // Malformed JSON, any thrown error or a null parse result gives an empty object, so
        // tracking calls always receive a non-null JsonObject.
        val connectionInfo: JsonObject = try
        {
            manager.gson.fromJson(it.connectionInfoString, JsonObject::class.java)
        }
        catch (ex: Throwable)
        {
            null
        } ?: JsonObject()

        // Empty info, which includes every failed parse, is not logged.
        if (connectionInfo.size() > 0)
            manager.logger.info.log(VpnManager3Impl.TAG, "vpn config info: ${manager.gson.toJson(connectionInfo)}")

        // Retrying is enabled only when the last toggle action equals 2. Any other action builds
        // the retry handler with doRetry false.
        val doRetry = (lastNextAction.action == 2)
        // The retry handler is built for every result, even when no branch uses it. Branches
        // invoke it as a function with a reason text, the target, a code and a flag.
        val retry = ConnectionResultHandler(this, protocolSession, serverId, connectionInfo, doRetry)

        // The target is read once here and shared by the retry calls and by the target log in
        // status 15.
        val target = protocolSession.activeVpnTarget

        when (exitStatus)
        {
            // Status 1 is tracked as the native client failing to execute. Like the other
            // full-teardown branches, it ends both timings before tracking and flushes tracked
            // events before the session is nulled.
            1 ->
            {
                protocolSession.updateTimeEndConnecting()
                protocolSession.updateTimeEndConnection()
                protocolSession.trackConnectionFailed(serverId, "manage vpn connection", "native vpn client cannot be executed", connectionInfo)
                manager.mObserveInfo.upstreamShowUserInfo.onNext(
                    IVpnManager3.UserInfoEvent(1)
                )
                protocolSession.flushApiTrackEvents()
                // The published byte count is reset to zero and compositeByteCount is cleared, so
                // no traffic figures from this connection stay visible.
                manager.onNext(manager.mLive.byteCountInfo, null, null, ByteCountInfo(0, 0))
                manager.compositeByteCount.clear()
                // Nulling the shared session makes this handler ignore further results. The local
                // protocolSession reference still works for the calls that follow.
                manager.protocolSession.set(null)
                // Event(10) is posted last, after all cleanup is done.
                manager.subjectInputNextAction.onNext(VpnManager3Impl.Event(10))
            }

            // Status 2 is tracked as a failure to start the native client and follows the same
            // teardown order as status 1.
            2 ->
            {
                protocolSession.updateTimeEndConnecting()
                protocolSession.updateTimeEndConnection()
                protocolSession.trackConnectionFailed(serverId, "manage vpn connection", "cannot start up native vpn client", connectionInfo)
                manager.mObserveInfo.upstreamShowUserInfo.onNext(
                    IVpnManager3.UserInfoEvent(2)
                )
                protocolSession.flushApiTrackEvents()
                manager.onNext(manager.mLive.byteCountInfo, null, null, ByteCountInfo(0, 0))
                manager.compositeByteCount.clear()
                manager.protocolSession.set(null)
                manager.subjectInputNextAction.onNext(VpnManager3Impl.Event(10))
            }

            // Statuses 3, 7, 8 and 9 do not tear down. They record an API failure, move to the
            // next connection candidate and retry, and leave the session, the timings and the byte
            // counters in place.
            3, 7, 8, 9 ->
            {
                // The else arm cannot be reached from this branch, so rxStatus is never null here.
                // For example, status 8 yields SslException.
                val rxStatus : String? = when(exitStatus)
                {
                    3       -> "StartUpTimeoutReached"
                    7       -> "MtuTooHigh"
                    8       -> "SslException"
                    9       -> "StartupVpnConnectionFailed"
                    else    -> null
                }

                if(rxStatus != null)
                {
                    // Only WireGuard with status 9 is reported as a precheck failure with HTTP
                    // details. Status 9 under any other protocol, and 3, 7 or 8 under any
                    // protocol, go to ConnectFailed with the status name as the reason.
                    if(vpnProtocol == VpnProtocol.ProtocolType.WIREGUARD && rxStatus == "StartupVpnConnectionFailed")
                    {
                        val apiInfo = JsonObject()
                        apiInfo.add("TransportProtocol", JsonPrimitive(resultTransportProtocol))
                        // Each HTTP detail is added only when present, and the body and stack
                        // trace only when they are also not blank. For example, an httpCode of 403
                        // with a null httpUrl and a blank body gives only TransportProtocol and
                        // ErrorCode.
                        it.httpCode?.toInt()?.let { errorCode -> apiInfo.add("ErrorCode", JsonPrimitive(errorCode)) }
                        it.httpUrl?.let { query -> apiInfo.add("Query", JsonPrimitive(query)) }
                        it.responseBody?.let { body -> if(body.isNotBlank()) apiInfo.add("Body", JsonPrimitive(body)) }
                        it.stacktrace?.let { stackTrace -> if(stackTrace.isNotBlank()) apiInfo.add("StackTrace", JsonPrimitive(stackTrace)) }

                        protocolSession.apiTrackConnectionFail(serverId, "PrecheckFailed", "AddKeyResponseError", apiInfo, vpnProtocol)
                    }
                    else
                    {
                        val apiInfo = JsonObject()
                        apiInfo.add("TransportProtocol", JsonPrimitive(resultTransportProtocol))
                        protocolSession.apiTrackConnectionFail(serverId, "ConnectFailed", rxStatus, apiInfo, vpnProtocol)
                    }
                }

                // The candidate is advanced before the retry runs. The retry gets code 13 and
                // true, while the certificate retry gets 7 and false.
                protocolSession.nextConnectionCandidate()
                retry("manage vpn connection", "server not reached", target, 13, true)
            }

            // Status 4 is tracked as no internet. No API failure object is built for it here.
            4 ->
            {
                protocolSession.updateTimeEndConnecting()
                protocolSession.updateTimeEndConnection()
                protocolSession.trackConnectionFailed(serverId, "manage vpn connection", "no internet", connectionInfo)
                manager.mObserveInfo.upstreamShowUserInfo.onNext(
                    IVpnManager3.UserInfoEvent(5)
                )
                protocolSession.flushApiTrackEvents()
                manager.onNext(manager.mLive.byteCountInfo, null, null, ByteCountInfo(0, 0))
                manager.compositeByteCount.clear()
                manager.protocolSession.set(null)
                manager.subjectInputNextAction.onNext(VpnManager3Impl.Event(10))
            }

            // Status 5 is tracked as an unauthorized user.
            5 ->
            {
                protocolSession.updateTimeEndConnecting()
                protocolSession.updateTimeEndConnection()
                protocolSession.trackConnectionFailed(serverId, "manage vpn connection", "user is not authorized", connectionInfo)

                // send logout error code
                when(vpnProtocol)
                {
                    // OpenVPN reports a logged-out user. WireGuard reports the same precheck
                    // failure with HTTP details that status 9 uses. Any other protocol adds no API
                    // event.
                    VpnProtocol.ProtocolType.OPENVPN ->
                    {
                        val apiInfo = JsonObject()
                        apiInfo.add("TransportProtocol", JsonPrimitive(resultTransportProtocol))
                        protocolSession.apiTrackConnectionFail(serverId, "ConnectFailed", "UserLoggedOut", apiInfo, vpnProtocol)
                    }

                    VpnProtocol.ProtocolType.WIREGUARD ->
                    {
                        val apiInfo = JsonObject()
                        apiInfo.add("TransportProtocol", JsonPrimitive(resultTransportProtocol))
                        it.httpCode?.toInt()?.let { errorCode -> apiInfo.add("ErrorCode", JsonPrimitive(errorCode)) }
                        it.httpUrl?.let { query -> apiInfo.add("Query", JsonPrimitive(query)) }
                        it.responseBody?.let { body -> if(body.isNotBlank()) apiInfo.add("Body", JsonPrimitive(body)) }
                        it.stacktrace?.let { stackTrace -> if(stackTrace.isNotBlank()) apiInfo.add("StackTrace", JsonPrimitive(stackTrace)) }
                        protocolSession.apiTrackConnectionFail(serverId, "PrecheckFailed", "AddKeyResponseError", apiInfo, vpnProtocol)
                    }

                    else                                       -> { }
                }

                // Here the flush comes before the user is notified, the reverse of the other
                // teardown branches.
                protocolSession.flushApiTrackEvents()

                manager.mObserveInfo.upstreamShowUserInfo.onNext(
                    IVpnManager3.UserInfoEvent(6)
                )
                manager.onNext(manager.mLive.byteCountInfo, null, null, ByteCountInfo(0, 0))
                manager.compositeByteCount.clear()
                manager.protocolSession.set(null)
                manager.subjectInputNextAction.onNext(VpnManager3Impl.Event(10))
            }

            // Status 6 deletes the stored CA certificate, client certificate and private key
            // first, whether it then retries or tears down.
            6 ->
            {
                manager.clientDataRetriever.removeCaCertificate()
                manager.clientDataRetriever.removeClientCertificate()
                manager.clientDataRetriever.removeClientPrivateKey()

                val apiInfo = JsonObject()
                apiInfo.add("TransportProtocol", JsonPrimitive(resultTransportProtocol))
                protocolSession.apiTrackConnectionFail(serverId, "ConnectFailed", "CertificateInvalid", apiInfo, vpnProtocol)

                // The flag allows one retry per session. The first invalid-certificate exit sets
                // it and retries; a second one on the same session tears down fully.
                if (!protocolSession.wasLastCertificateInvalid)
                {
                    protocolSession.addFlagLastCertificateInvalid()
                    retry("manage vpn connection", "invalid certificates", target, 7, false)
                }
                else
                {
                    protocolSession.updateTimeEndConnecting()
                    protocolSession.updateTimeEndConnection()
                    protocolSession.trackConnectionFailed(serverId, "manage vpn connection", "invalid certificates", connectionInfo)
                    manager.mObserveInfo.upstreamShowUserInfo.onNext(
                        IVpnManager3.UserInfoEvent(7)
                    )
                    protocolSession.flushApiTrackEvents()
                    manager.onNext(manager.mLive.byteCountInfo, null, null, ByteCountInfo(0, 0))
                    manager.compositeByteCount.clear()
                    manager.protocolSession.set(null)
                    manager.subjectInputNextAction.onNext(VpnManager3Impl.Event(10))
                }
            }

            // Status 10 is tracked as a failure to create the VPN interface, with
            // TunInterfaceNotCreated as the API reason, and then tears down.
            10 ->
            {
                protocolSession.updateTimeEndConnecting()
                protocolSession.updateTimeEndConnection()
                protocolSession.trackConnectionFailed(serverId, "manage vpn connection", "cannot create vpn interface", connectionInfo)
                val apiInfo = JsonObject()
                apiInfo.add("TransportProtocol", JsonPrimitive(resultTransportProtocol))
                protocolSession.apiTrackConnectionFail(serverId, "ConnectFailed", "TunInterfaceNotCreated", apiInfo, vpnProtocol)
                manager.mObserveInfo.upstreamShowUserInfo.onNext(
                    IVpnManager3.UserInfoEvent(4)
                )
                protocolSession.flushApiTrackEvents()

                manager.onNext(manager.mLive.byteCountInfo, null, null, ByteCountInfo(0, 0))
                manager.compositeByteCount.clear()
                manager.protocolSession.set(null)
                manager.subjectInputNextAction.onNext(VpnManager3Impl.Event(10))
            }

            // A drop by the server resets the session instead of nulling it. The byte counts are
            // left untouched, and Event(11) is posted instead of Event(10).
            11 ->
            {
                protocolSession.updateTimeEndConnecting()
                protocolSession.updateTimeEndConnection()
                protocolSession.notifyConnectionDropped(serverId, "manage vpn connection", "dropped by server", connectionInfo)
                val apiInfo = JsonObject()
                apiInfo.add("TransportProtocol", JsonPrimitive(resultTransportProtocol))
                protocolSession.apiTrackConnectionFail(serverId, "ConnectionDropped", null, apiInfo, vpnProtocol)
                protocolSession.flushApiTrackEvents()

                // The session is read again from the manager, so nothing is reset if it was
                // cleared in the meantime.
                manager.protocolSession.get()?.resetSession()
                manager.subjectInputNextAction.onNext(VpnManager3Impl.Event(11))
            }

            // Status 12 is recorded as an abort requested by the user, not as a failure.
            12 ->
            {
                protocolSession.updateTimeEndConnecting()
                protocolSession.updateTimeEndConnection()
                protocolSession.trackConnectionAbortedOrTerminated("manage vpn connection", "requested by user")
                manager.mObserveInfo.upstreamShowUserInfo.onNext(
                    IVpnManager3.UserInfoEvent(8)
                )
                protocolSession.flushApiTrackEvents()
                manager.onNext(manager.mLive.byteCountInfo, null, null, ByteCountInfo(0, 0))
                manager.compositeByteCount.clear()
                manager.protocolSession.set(null)
                manager.subjectInputNextAction.onNext(VpnManager3Impl.Event(10))
            }

            // Status 13 is recorded as a system request, and it nulls the session before notifying
            // the user, unlike status 12.
            13 ->
            {
                protocolSession.updateTimeEndConnecting()
                protocolSession.updateTimeEndConnection()
                protocolSession.trackConnectionAbortedOrTerminated("manage vpn connection", "requested by system")
                protocolSession.flushApiTrackEvents()

                manager.onNext(manager.mLive.byteCountInfo, null, null, ByteCountInfo(0, 0))
                manager.compositeByteCount.clear()
                manager.protocolSession.set(null)
                manager.mObserveInfo.upstreamShowUserInfo.onNext(
                    IVpnManager3.UserInfoEvent(9)
                )
                manager.subjectInputNextAction.onNext(VpnManager3Impl.Event(10))
            }

            // Status 15 marks a successful connection. It logs the target and the endpoint,
            // flushes, posts Event(12) and then starts the connection timing.
            15 ->
            {
                val str = when
                {
                    target?.type == VpnTarget.Type.SMART_LOCATION ->
                    {
                        "vpn target: Smart location"
                    }
                    // COUNTRY matches only when there is no contentId, and STREAMING_COUNTRY only
                    // when there is one. A null target, or one that fails the checks for its type,
                    // is logged as <?>.
                    target?.type == VpnTarget.Type.COUNTRY && target.country?.countryCode != null && target.country.contentId == null ->
                    {
                        "vpn target: Country, cc: ${target.country.countryCode}"
                    }
                    target?.type == VpnTarget.Type.STREAMING_COUNTRY &&  target.country?.countryCode != null && target.country.contentId != null ->
                    {
                        "vpn target: Streaming country, cc: ${target.country.countryCode}, content id: ${target.country.contentId}, content name: '${target.country.name}'"
                    }
                    target?.type == VpnTarget.Type.SERVER && target.server != null ->
                    {
                        "vpn target: Server, cc: ${target.server.countryCode}, server id: ${target.server.id}"
                    }
                    else -> "vpn target: <?>"
                }
                manager.logger.debug.log(VpnManager3Impl.TAG, str)

                // Inside let, it is the active candidate, not the exit result. IPv4 is used before
                // IPv6. The suffix is _udp for UDP only, _tcp for TCP only, and empty for both or
                // neither; for example, usesUdp=false with usesTcp=true gives _tcp.
                manager.logger.debug.log(VpnManager3Impl.TAG, "connected to server: ${protocolSession.activeConnectionCandidate?.let {
                    when
                    {
                        it.ipv4 != null -> "${it.protocolType}${if (it.usesUdp && !it.usesTcp) "_udp" else if(it.usesUdp || !it.usesTcp) "" else "_tcp"}://${it.ipv4}:${it.port}"
                        it.ipv6 != null -> "${it.protocolType}${if (it.usesUdp && !it.usesTcp) "_udp" else if(it.usesUdp || !it.usesTcp) "" else "_tcp"}://${it.ipv6}:${it.port}"
                        else -> null
                    }
                } ?: "<?>" }")

                protocolSession.flushApiTrackEvents()
                manager.subjectInputNextAction.onNext(VpnManager3Impl.Event(12))

                // The timing updates and the established event are recorded only after the flush
                // and after Event(12) has been posted.
                protocolSession.updateTimeEndConnecting()
                protocolSession.updateTimeStartConnection()
                protocolSession.trackConnectionEstablished()
            }

            // Status 14 is tracked as a fatal error inside the native client, reported as
            // VpnExited, and then tears down.
            14 ->
            {
                protocolSession.updateTimeEndConnecting()
                protocolSession.updateTimeEndConnection()
                protocolSession.trackConnectionFailed(serverId, "manage vpn connection", "fatal error inside native vpn client", connectionInfo)
                val apiInfo = JsonObject()
                apiInfo.add("TransportProtocol", JsonPrimitive(resultTransportProtocol))
                protocolSession.apiTrackConnectionFail(serverId, "VpnExited", "FatalErrorInsideVpnClient", apiInfo, vpnProtocol)
                manager.mObserveInfo.upstreamShowUserInfo.onNext(
                    IVpnManager3.UserInfoEvent(3)
                )
                protocolSession.flushApiTrackEvents()
                manager.onNext(manager.mLive.byteCountInfo, null, null, ByteCountInfo(0, 0))
                manager.compositeByteCount.clear()
                manager.protocolSession.set(null)
                manager.subjectInputNextAction.onNext(VpnManager3Impl.Event(10))
            }

            // Statuses 16 and 17 change nothing: no tracking, no notification, and the session is
            // kept.
            16, 17 ->
            {
            }

            else ->
            {
                // Any unlisted status, including negative ones, is tracked as unknown, reported as
                // VpnExited/Unknown and torn down with UserInfoEvent(-2).
                protocolSession.updateTimeEndConnecting()
                protocolSession.updateTimeEndConnection()
                protocolSession.trackConnectionFailed(serverId, "manage vpn connection", "unknown error", connectionInfo)
                val apiInfo = JsonObject()
                apiInfo.add("TransportProtocol", JsonPrimitive(resultTransportProtocol))
                protocolSession.apiTrackConnectionFail(serverId, "VpnExited", "Unknown", apiInfo, vpnProtocol)
                manager.mObserveInfo.upstreamShowUserInfo.onNext(
                    IVpnManager3.UserInfoEvent(-2)
                )
                protocolSession.flushApiTrackEvents()
                manager.onNext(manager.mLive.byteCountInfo, null, null, ByteCountInfo(0, 0))
                manager.compositeByteCount.clear()
                manager.protocolSession.set(null)
                manager.subjectInputNextAction.onNext(VpnManager3Impl.Event(10))
            }
        }
    }
}
