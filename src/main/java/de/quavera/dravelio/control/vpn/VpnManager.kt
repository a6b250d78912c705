/*
 * Adapts an OpenVPN controller to the IVpnManager contract. The controller's connection statuses
 * are mapped to the coarser VpnStatus, and its current session supplies the target and server.
 * startVpn and stopVpn wrap their work in deferred Rx streams, so their checks run at subscription
 * time. startVpn checks the system VPN permission, asks the controller to start running, then
 * streams connection progress, rewriting ConnectionStartFailReason errors through mapError.
 * stopVpn either interrupts an attempt that never connected, tracking an abort event, or starts a
 * normal disconnect.
 */
package de.quavera.dravelio.control.vpn

import android.content.Context
import android.net.VpnService

import dravelio.cgapi2.model.servers.Server

import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.control.vpn2.VpnStatus
import de.quavera.dravelio.control.vpn2.VpnTarget
import de.quavera.dravelio.exception.InternalException
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.tracking.Event
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.openvpn.enums.ConnectionStartFailReason
import de.quavera.openvpn.enums.ConnectionStatus

import io.reactivex.Completable
import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.ObservableSource

import java.util.concurrent.Callable

import javax.inject.Inject

/**
 * The only state kept here is the mapped status stream; session and running state are read from
 * mController on each call.
 */
class VpnManager @Inject constructor(private val mController: OpenVPNController,
                                     private val mContext: Context,
                                     private val mTracker: ITrackingManager,
                                     private val mTargets: TargetSelectionRepository): IVpnManager {
    /**
     * Built once at construction, so every caller of getObservableVpnStatus gets the same mapped
     * stream, while each subscription still subscribes to the controller's stream through map.
     */
    private val observableVpnStatus = mController.observeConnectionStatus.map { openVpnStatus -> mapStatus(openVpnStatus) }

    /**
     * Both getters return null whenever the controller has no session.
     */
    override fun getVpnTarget(): VpnTarget? = mController.getSession()?.vpnTarget

    override fun getConnectedServer(): Server? = mController.getSession()?.selectedServer

    override fun getObservableVpnStatus(): Observable<VpnStatus> { return observableVpnStatus }

    override fun startVpn(): Observable<VpnProgress> {
        // Deferred so the permission check and startRunning run for each subscription rather than
        // when startVpn is called; a caller that never subscribes starts nothing.
        return Observable.defer(Callable<ObservableSource<out VpnProgress>> {
            val hasPermission = hasPermission()
            // Only called when permission is granted, so a missing permission leaves the
            // controller state untouched.
            val isStarted = hasPermission && mController.startRunning()
            when {
                !hasPermission -> {
                    Observable.error<VpnProgress>(InternalException(FailReason.VPN_PERMISSION_REJECTED_ERROR))
                }
                // startRunning returned true: a new Session gets its dependencies injected from
                // the app's component before the controller connects with it.
                hasPermission && isStarted -> {
                    mController.startConnect(Session().apply {
                        (mContext.applicationContext as CgApp).appComponent.inject(this)
                    }).materialize()
                            .dematerialize<VpnProgress> { errorNotification ->
                                if (errorNotification.isOnNext || errorNotification.isOnComplete) errorNotification else {
                                    // materialize and dematerialize let the error be swapped for
                                    // the mapped exception while onNext and onComplete pass
                                    // through unchanged; an error notification always carries a
                                    // non-null throwable.
                                    Notification.createOnError<VpnProgress>(mapError(errorNotification.error!!))
                                }
                            }
                }
                else -> {
                    // Permission granted but startRunning returned false, reported the same way
                    // mapError reports the controller's CONNECTION_IN_PROGRESS failure.
                    Observable.error<VpnProgress>(InternalException(FailReason.TASK_ALREADY_RUNNING.setStartFailReason(ConnectionStartFailReason.CONNECTION_IN_PROGRESS)))
                }
            }
        })

    }

    override fun stopVpn(): Completable {
        // Deferred so isRunning and the session are read when the caller subscribes.
        return Completable.defer {
            // When the controller reports isRunning, stopping completes at once without calling
            // the controller.
            if (mController.isRunning) {
                Completable.complete()
            } else {
                val session = mController.getSession()
                // A session that never reached a connection is interrupted, and the aborted
                // attempt is tracked only after interruptConnect completes; a missing session or
                // one that was connected goes through startDisconnect.
                if (session != null && !session.wasConnected)
                    mController.interruptConnect().andThen(mTracker.track(Event.CONNECTION_ATTEMPT_ABORTED))
                else
                    mController.startDisconnect()
            }
        }
    }

    override fun hasPermission(): Boolean {
        // VpnService.prepare returns null when the app already holds VPN consent and an Intent to
        // request it otherwise; any thrown error also counts as no permission.
        val isPrepared = try {
            VpnService.prepare(mContext)
        } catch (error: Throwable) {
            //  Only way to see if there is a VPN permission. A subsequent call of Intent startActivityForResult() is
            //  needed to establish the VPN connection.
            return false
        }
        return isPrepared == null
    }

    /**
     * Collapses the controller's statuses into four values: FAILED, DROPPED and any status not
     * listed become DISCONNECTED, and RECONNECTING counts as CONNECTING.
     */
    private fun mapStatus(openVpnStatus: ConnectionStatus): VpnStatus {
        return when (openVpnStatus) {
            ConnectionStatus.FAILED -> VpnStatus.DISCONNECTED
            ConnectionStatus.DISCONNECTED -> VpnStatus.DISCONNECTED
            ConnectionStatus.DROPPED -> VpnStatus.DISCONNECTED
            ConnectionStatus.CONNECTED -> VpnStatus.CONNECTED
            ConnectionStatus.CONNECTING -> VpnStatus.CONNECTING
            ConnectionStatus.RECONNECTING -> VpnStatus.CONNECTING
            ConnectionStatus.DISCONNECTING -> VpnStatus.DISCONNECTING
            else -> VpnStatus.DISCONNECTED
        }
    }

    /**
     * Only an InternalException whose anEnum is a ConnectionStartFailReason is converted; any
     * other throwable is returned unchanged. The result is a new InternalException with a
     * FailReason picked by the start reason, which is passed on through setStartFailReason. For
     * example, ALL_SERVERS_UNREACHABLE becomes NO_SERVER_AVAILABLE_ERROR carrying
     * ALL_SERVERS_UNREACHABLE. Reasons not listed return the original exception.
     */
    internal fun mapError(original: Throwable): Throwable {
        val isInternalException = original is InternalException
        // Non-InternalException throwables return here, so the casts below cannot fail.
        val enumError = if (isInternalException) (original as InternalException).anEnum else return original
        if (isInternalException && enumError is ConnectionStartFailReason) {
            val originalEx = original as InternalException
            val converted = when (originalEx.anEnum as ConnectionStartFailReason) {
                // Several reasons share one FailReason: both bind failures give
                // COULD_NOT_BIND_SERVICE, and the unknown-error reasons and EXIT_OPENVPN_OK give
                // UNKNOWN, though each passes its own start reason to setStartFailReason.
                ConnectionStartFailReason.CONNECTION_IN_PROGRESS -> InternalException(FailReason.TASK_ALREADY_RUNNING.setStartFailReason(enumError))
                ConnectionStartFailReason.SYSTEM_PROFILE_REJECTED -> InternalException(FailReason.VPN_PERMISSION_REJECTED_ERROR.setStartFailReason(enumError))
                ConnectionStartFailReason.NOT_BOUND_TO_SERVICE -> InternalException(FailReason.COULD_NOT_BIND_SERVICE.setStartFailReason(enumError))
                ConnectionStartFailReason.ALL_SERVERS_UNREACHABLE -> InternalException(FailReason.NO_SERVER_AVAILABLE_ERROR.setStartFailReason(enumError))
                ConnectionStartFailReason.EXIT_SYSTEM_TUN_DEVICE_DRIVER_NOT_PRESENT -> InternalException(FailReason.NO_TUN_DRIVER_ERROR.setStartFailReason(enumError))
                ConnectionStartFailReason.FETCH_SERVERS_FAILED -> InternalException(FailReason.NO_SERVER_FETCHED_ERROR.setStartFailReason(enumError))
                ConnectionStartFailReason.UNKNOWN_ERROR_IN_OPENVPN_CLIENT -> InternalException(FailReason.UNKNOWN.setStartFailReason(enumError))
                ConnectionStartFailReason.UNKNOWN_ERROR_IN_OPENVPN_SERVICE -> InternalException(FailReason.UNKNOWN.setStartFailReason(enumError))
                ConnectionStartFailReason.TLS_ERROR -> InternalException(FailReason.TLS_ERROR.setStartFailReason(enumError))
                ConnectionStartFailReason.AUTH_ERROR -> InternalException(FailReason.AUTH_ERROR.setStartFailReason(enumError))
                ConnectionStartFailReason.CERT_ERROR -> InternalException(FailReason.CERT_ERROR.setStartFailReason(enumError))
                ConnectionStartFailReason.MTU_TOO_HIGH -> InternalException(FailReason.MTU_ERROR.setStartFailReason(enumError))
                ConnectionStartFailReason.NO_NETWORK -> InternalException(FailReason.NO_NETWORK_ERROR.setStartFailReason(enumError))
                ConnectionStartFailReason.TIMEOUT_ERROR -> InternalException(FailReason.TIMEOUT_ERROR.setStartFailReason(enumError))
                ConnectionStartFailReason.EXIT_TLS_HANDSHAKE_FAILED -> InternalException(FailReason.TLS_HANDSHAKE_ERROR.setStartFailReason(enumError))
                ConnectionStartFailReason.EXIT_OPENVPN_CAN_NOT_OPEN_TUN_DEVICE -> InternalException(FailReason.CANNOT_OPEN_TUN.setStartFailReason(enumError))
                ConnectionStartFailReason.EXIT_OPENVPN_OK -> InternalException(FailReason.UNKNOWN.setStartFailReason(enumError))
                ConnectionStartFailReason.EXIT_SYSTEM_CAN_NOT_BIND_SERVICE -> InternalException(FailReason.COULD_NOT_BIND_SERVICE.setStartFailReason(enumError))
                ConnectionStartFailReason.UNKNOWN_ERROR -> InternalException(FailReason.UNKNOWN.setStartFailReason(enumError))
                ConnectionStartFailReason.SYSTEM_IDLE -> InternalException(FailReason.SYSTEM_IDLE.setStartFailReason(enumError))
                ConnectionStartFailReason.SYSTEM_BUSY -> InternalException(FailReason.SYSTEM_BUSY.setStartFailReason(enumError))
                ConnectionStartFailReason.SERVER_CANDIDATE_WITH_NO_IP -> InternalException(FailReason.SERVER_CANDIDATE_WITH_NO_IP.setStartFailReason(enumError))
                ConnectionStartFailReason.SERVER_CANDIDATE_WITH_NO_PORTS -> InternalException(FailReason.SERVER_CANDIDATE_WITH_NO_PORTS.setStartFailReason(enumError))
                ConnectionStartFailReason.SERVER_CANDIDATE_WITH_NO_VPN_CONFIG -> InternalException(FailReason.SERVER_CANDIDATE_WITH_NO_VPN_CONFIG.setStartFailReason(enumError))
                else -> originalEx
            }
            return converted
        }
        return original
    }
}
