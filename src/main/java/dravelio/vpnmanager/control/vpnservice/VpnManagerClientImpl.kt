/*
 * Binds an app to VpnManagerService over AIDL and turns the service's callbacks into RxJava
 * streams. setup starts the service in the foreground, binds to it, and polls the shared mIsSetup
 * state until InternalServiceConnection reports success or failure. The start and stop methods and
 * isProtocolInterfaceActive call the remote interface only while that state is 3. When the binding
 * connects, the two callback stubs are registered with the service. From then on, OpenVPN and
 * WireGuard events arrive on those stubs, are mapped to integer status codes and are pushed into
 * the publish subjects behind the exposed observables.
 */
package dravelio.vpnmanager.control.vpnservice

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.Intent
import android.os.IBinder
import android.util.Log

import androidx.annotation.RestrictTo
import androidx.core.content.ContextCompat

import com.dravelio.logging.Throwables

import dravelio.vpnmanager.aidl.IInternalWireGuardVPNClient
import dravelio.vpnmanager.aidl.IVpnManagerService
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.control.vpnservice.openvpn.ConnectionInfo
import dravelio.vpnmanager.model.AddKeyRequestData
import dravelio.vpnmanager.model.ConnectionStatus

import de.quavera.openvpn.aidl.IInternalOpenVPNClient
import de.quavera.openvpn.clientV2.OpenVpnConfiguration
import de.quavera.openvpn.enums.OpenVPNStatusCode
import de.quavera.openvpn.enums.OpenVPNStatusCode.*
import de.quavera.openvpn.utils.EnumUtils

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class VpnManagerClientImpl(private val app: Application) : IVpnManagerClient {

    companion object {
        private val TAG = VpnManagerClientImpl::class.java.simpleName
    }

    /**
     * Serialized because binder callbacks can arrive on several binder threads at once, and Rx
     * subjects must not receive concurrent onNext calls. Being a PublishSubject, it replays
     * nothing, so subscribers see only events emitted after they subscribe.
     */
    private val subjectExitResult = PublishSubject.create<IVpnManagerClient.ExitResult>().toSerialized()
    override val observableExitResult: Observable<IVpnManagerClient.ExitResult> = subjectExitResult

    private val subjectDeltaByteCountInfo = PublishSubject.create<IVpnManagerClient.DeltaByteCountInfo>().toSerialized()
    override val observableDeltaByteCountInfo: Observable<IVpnManagerClient.DeltaByteCountInfo> = subjectDeltaByteCountInfo

    private val subjectMtuTestResult = PublishSubject.create<ConnectionInfo>().toSerialized()
    override val observableMtuTestResult: Observable<ConnectionInfo> = subjectMtuTestResult

    /**
     * These stubs are handed to the service in onServiceConnected and are the only producers for
     * the three subjects above.
     */
    private val openVpnClient = InternalOpenVpnClient()
    private val wireGuardClient = InternalWireGuardVpnClient()
    private val serviceConnection = InternalServiceConnection()

    /**
     * Emits the setup state once the binding attempt settles: 3 when connected, or 1 when the bind
     * failed or the service disconnected. Only the caller that wins the 1 to 2 compareAndSet
     * starts and binds the service. Every other caller, including one arriving while the state is
     * already 2, falls through to the shared polling. For example, two concurrent calls start a
     * single bind, and both get 3 once onServiceConnected runs.
     */
    override fun setup(): Single<Int> {
        return Single.defer {
            val isSetup = serviceConnection.mIsSetup.get()
            when (isSetup) {
                1 -> { // not setup/not running
                    if (serviceConnection.mIsSetup.compareAndSet(1, 2)) {
                        val serviceIntent = Intent(app, VpnManagerService::class.java)
                        serviceIntent.action = "dravelio.vpnmanager.control.vpnservice.INTENT.START_VPNSERVICE"
                        ContextCompat.startForegroundService(app, serviceIntent)
                        // The state stays 2 until InternalServiceConnection sets it, and that is
                        // what ends the polling below.
                        app.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
                    }
                }
                3 -> return@defer Single.just(3) // already up & running
            }

            // poll until the service connection has left the connecting state
            Observable.interval(0, 250L, TimeUnit.MILLISECONDS)
                    .takeWhile { serviceConnection.mIsSetup.get() == 2 }
                    .ignoreElements()
                    .toSingle { serviceConnection.mIsSetup.get() }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Fails with "service not ready" unless setup ends in state 3. The state and the service
     * reference are checked again inside flatMap because a disconnect can happen after setup
     * emits. A remote call that throws is reported as false, not as an error.
     */
    override fun isProtocolInterfaceActive(): Single<Boolean> {
        return setup()
                .filter { it == 3 }
                .switchIfEmpty(Maybe.error(RuntimeException("service not ready")))
                .toSingle()
                .flatMap {
                    val service = serviceConnection.mService.get()
                    if (serviceConnection.mIsSetup.get() == 3 && service != null) {
                        val result = try {
                            service.isProtocolInterfaceActive
                        } catch (e: Throwable) {
                            false
                        }
                        return@flatMap Single.just(result)
                    } else {
                        return@flatMap Single.error<Boolean>(RuntimeException("service not ready"))
                    }
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Completes normally whether or not anything was sent. It is a silent no-op when the state is
     * not 3, when no service reference is held, or when the service reports itself busy. Remote
     * exceptions are logged and swallowed, so callers cannot tell a skipped start from a sent one.
     */
    override fun startOpenVpn(configuration: OpenVpnConfiguration): Completable {
        return Completable.fromAction {
            if (serviceConnection.mIsSetup.get() == 3) {
                try {
                    val service = serviceConnection.mService.get() ?: return@fromAction
                    if (!service.isServiceBusy) {
                        service.startOpenVpn(configuration)
                    } else {
                        return@fromAction
                    }
                } catch (e: Throwable) {
                    Log.e(TAG, Throwables.getStackTraceString(e))
                }
            } else {
                return@fromAction
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Unlike startOpenVpn, this skips the busy check, so a stop is sent whenever the service is
     * connected. Failures are only logged.
     */
    override fun stopOpenVpn(): Completable {
        return Completable.fromAction {
            if (serviceConnection.mIsSetup.get() == 3) {
                try {
                    val service = serviceConnection.mService.get() ?: return@fromAction
                    service.stopOpenVpn()
                } catch (e: Throwable) {
                    Log.e(TAG, Throwables.getStackTraceString(e))
                }
            } else {
                return@fromAction
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Follows the same gating as startOpenVpn: not connected, no service or busy service all lead
     * to a silent completion.
     */
    override fun startWireGuard(requestData: AddKeyRequestData): Completable {
        return Completable.fromAction {
            if (serviceConnection.mIsSetup.get() == 3) {
                try {
                    val service = serviceConnection.mService.get() ?: return@fromAction
                    if (!service.isServiceBusy) {
                        service.startWireGuard(requestData)
                    } else {
                        return@fromAction
                    }
                } catch (e: Throwable) {
                    Log.e(TAG, Throwables.getStackTraceString(e))
                }
            } else {
                return@fromAction
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Sends the stop without a busy check, and logs and swallows any remote failure.
     */
    override fun stopWireGuard(): Completable {
        return Completable.fromAction {
            if (serviceConnection.mIsSetup.get() == 3) {
                try {
                    val service = serviceConnection.mService.get() ?: return@fromAction
                    service.stopWireGuard()
                } catch (e: Throwable) {
                    Log.e(TAG, Throwables.getStackTraceString(e))
                }
            } else {
                return@fromAction
            }
        }.subscribeOn(Schedulers.io())
    }


    /**
     * Owns the state shared by all client methods. In mIsSetup, 1 means idle or failed, 2 means a
     * bind is in progress, and 3 means connected with callbacks registered.
     */
    inner class InternalServiceConnection : ServiceConnection {

        internal val mIsSetup = AtomicInteger(1)

        internal val mService = AtomicReference<IVpnManagerService>()

        /**
         * Both callback stubs are registered before the reference is stored and the state becomes
         * 3. A caller that sees 3 can therefore rely on events already being routed to the
         * subjects.
         */
        override fun onServiceConnected(name: ComponentName?, service: IBinder) {
            try {
                val internalClientService = IVpnManagerService.Stub.asInterface(service)
                internalClientService.setOpenVpnClient(openVpnClient)
                internalClientService.setWireGuardVpnClient(wireGuardClient)
                mService.set(internalClientService)
                mIsSetup.set(3)
            } catch (e: Throwable) {
                Log.e(TAG, Throwables.getStackTraceString(e))
                // Resetting to 1 ends any setup polling with result 1, and lets a later setup call
                // start a new bind.
                mIsSetup.set(1)
            }
        }

        /**
         * Only the state is reset. mService keeps the old reference, so every method must check
         * for state 3 before using it.
         */
        override fun onServiceDisconnected(name: ComponentName?) {
            mIsSetup.set(1)
        }
    }




    private inner class InternalWireGuardVpnClient : IInternalWireGuardVPNClient.Stub() {

        /**
         * Event codes outside 2 to 8 are dropped without emitting anything. Code 2 maps to 15, the
         * same status that OpenVPN CONNECTED produces, so subscribers get one status scheme for
         * both protocols.
         */
        override fun onTunnelEvent(connectionId: Long, webExtensionResultCode: Int, message: String?, android_code: Int, endpointIp: String?, serverLocation: String?) {
            // map backend tunnel event code to exit result code
            val replyResultCode = when (webExtensionResultCode) {
                2 -> 15
                3 -> 12
                4 -> 13
                5 -> 4
                6, 8 -> 9
                7 -> 5
                else -> return
            }

            // send result
            subjectExitResult.onNext(
                IVpnManagerClient.ExitResult(
                    connectionId,
                    replyResultCode,
                    VpnProtocol.ProtocolType.WIREGUARD,
                    "UDP",
                    message,
                    if (android_code > 0) android_code else null,
                    endpointIp,
                    serverLocation
                )
            )
        }

        /**
         * Forwards the WireGuard traffic counters unchanged into the same delta stream that
         * OpenVPN uses.
         */
        override fun onWireGuardByteCountDelta(bytesIn: Long, bytesOut: Long) {
            // send throughput delta
            subjectDeltaByteCountInfo.onNext(
                IVpnManagerClient.DeltaByteCountInfo(
                    deltaDownloadBytes = bytesIn,
                    deltaUploadBytes = bytesOut
                )
            )
        }
    }



    private inner class InternalOpenVpnClient : IInternalOpenVPNClient.Stub() {

        override fun onOpenVPNByteCountDelta(bytesIn: Long, bytesOut: Long) {
            // send throughput delta
            subjectDeltaByteCountInfo.onNext(
                IVpnManagerClient.DeltaByteCountInfo(
                    deltaDownloadBytes = bytesIn,
                    deltaUploadBytes = bytesOut
                )
            )
        }

        /**
         * A status string that deserializes to null, or any status other than the three handled,
         * returns early with nothing emitted. For example, DROPPED with isUDP false becomes status
         * 17 with transport "TCP".
         */
        override fun onOpenVPNConnectionStatus(connectionId: Long, isUDP: Boolean, connectionStatusSerialized: String?, message: String?) {
            EnumUtils.deserialize(ConnectionStatus::class.java, connectionStatusSerialized)?.let {
                subjectExitResult.onNext(
                    when (it) {
                        ConnectionStatus.CONNECTED -> IVpnManagerClient.ExitResult(
                            serverId = connectionId,
                            status = 15,
                            vpnProtocol = VpnProtocol.ProtocolType.OPENVPN,
                            transportProtocol = if (isUDP) "UDP" else "TCP",
                            connectionInfoString = message
                        )
                        ConnectionStatus.DROPPED -> IVpnManagerClient.ExitResult(
                            serverId = connectionId,
                            status = 17,
                            vpnProtocol = VpnProtocol.ProtocolType.OPENVPN,
                            transportProtocol = if (isUDP) "UDP" else "TCP",
                            connectionInfoString = message
                        )
                        ConnectionStatus.DISCONNECTED -> IVpnManagerClient.ExitResult(
                            serverId = connectionId,
                            status = 16,
                            vpnProtocol = VpnProtocol.ProtocolType.OPENVPN,
                            transportProtocol = if (isUDP) "UDP" else "TCP",
                            connectionInfoString = message
                        )
                        else -> return
                    }
                )
            } ?: return
        }

        /**
         * Merges the two reported codes into one. Nulls are dropped, the generic codes are
         * filtered out and duplicates collapse. Exactly one remaining distinct code is used; zero
         * or two different codes give EXIT_UNKNOWN. For example, EXIT_OPENVPN_NOT_AUTHORIZED
         * together with EXIT_OPENVPN_GENERAL leaves the first code, which gives status 5.
         */
        override fun onOpenVPNExecutionGroupExit(connectionId: Long, isUDP: Boolean, codePrimary: String?, codeSecondary: String?, message: String?) {
            Log.i(TAG, "onOpenVPNExecutionGroupExit: code1=$codePrimary, code2=$codeSecondary")
            val code = listOfNotNull(
                    EnumUtils.deserialize(OpenVPNStatusCode::class.java, codePrimary),
                    EnumUtils.deserialize(OpenVPNStatusCode::class.java, codeSecondary)
            )
                    .filterNot { it in listOf(EXIT_UNKNOWN, STARTUP_OPENVPN_GENERAL, EXIT_OPENVPN_GENERAL, STARTUP_OPENVPN_GENERAL, STARTUP_OPENVPN_GENERAL, STARTUP_OPENVPN_GENERAL) }
                    .toSet()
                    .toList().let {
                        when (it.size) {
                            0 -> EXIT_UNKNOWN
                            1 -> it[0]
                            else -> EXIT_UNKNOWN
                        }
                    }

            // EXIT_UNKNOWN has no branch of its own here, so an ambiguous or unrecognised exit
            // takes the else branch, is logged, and becomes status 18.
            subjectExitResult.onNext(
                IVpnManagerClient.ExitResult(
                    serverId = connectionId,
                    status = when (code) {
                        STARTUP_OPENVPN_NOT_INSTALLED -> 1
                        STARTUP_OPENVPN_NO_LIBRARY_PATH -> 1
                        STARTUP_OPENVPN_CANNOT_EXECUTE -> 1
                        STARTUP_OPENVPN_NOT_STARTED -> 1
                        EXIT_OPENVPN_TIMEOUT_CONNECT_MANAGEMENT -> 2
                        EXIT_OPENVPN_NOT_INITIALIZED -> 2
                        EXIT_MANAGEMENT_NOT_INITIALIZED -> 2
                        EXIT_MANAGEMENT_UNEXPECTED -> 2
                        STARTUP_INITIAL_CONNECTION_TIMEOUT -> 3
                        EXIT_NO_NETWORK_AND_NEVER_CONNECTED -> 4
                        EXIT_OPENVPN_NOT_AUTHORIZED -> 5
                        EXIT_OPENVPN_CERTIFICATE_LOAD_ERROR -> 6
                        EXIT_OPENVPN_MTU_TOO_HIGH_ERROR -> 7
                        EXIT_OPENVPN_TLS_HANDSHAKE_FAILED -> 8
                        EXIT_OPENVPN_CONNECTING_PING_RESTART -> 9
                        EXIT_SYSTEM_CREATE_TUN_DEVICE_NULL -> 10
                        EXIT_SYSTEM_CREATE_TUN_DEVICE_NOT_ALLOWED -> 10
                        EXIT_SYSTEM_CREATE_TUN_DEVICE_OS_WITH_ILLEGAL_ARGUMENT -> 10
                        EXIT_SYSTEM_CREATE_TUN_DEVICE_OS_WITH_ILLEGAL_STATE -> 10
                        EXIT_SYSTEM_CREATE_TUN_DEVICE_UNKNOWN_ERROR -> 10
                        EXIT_OPENVPN_CONNECTION_DROPPED -> 11
                        EXIT_OPENVPN_BY_USER_REQUEST -> 12
                        EXIT_OPENVPN_BY_SYSTEM_REQUEST -> 13
                        EXIT_OPENVPN_FATAL_ERROR -> 14
                        else -> {
                            Log.i(TAG, "onOpenVPNExecutionGroupExit - unknown error: exitCode=$codePrimary; code=$codeSecondary")
                            18
                        }
                    },
                    vpnProtocol = VpnProtocol.ProtocolType.OPENVPN,
                    transportProtocol = if (isUDP) "UDP" else "TCP",
                    connectionInfoString = message
                )
            )
        }

        /**
         * Like the next two callbacks, this one only logs and emits nothing to subscribers.
         */
        override fun onOpenVPNServiceSystemProfileRevoked() {
            Log.i(TAG, "internal client - onOpenVPNServiceSystemProfileRevoked")
        }

        override fun onOpenVPNConnectionError(message: String?) {
            Log.i(TAG, "internal client - onOpenVPNConnectionError($message)")
        }

        override fun onConnectionStartFailed(message: String?) {
            Log.i(TAG, "internal client - onConnectionStartFailed($message)")
        }

        /**
         * The result is also logged through ConnectionInfo.toString before it is forwarded to
         * observableMtuTestResult.
         */
        override fun onMtuTestComplete(info: ConnectionInfo) {
            Log.i(TAG, info.toString())
            subjectMtuTestResult.onNext(info)
        }
    }

}
