/*
 * Defines the contract for running OpenVPN and WireGuard tunnels through the vpn manager. Start
 * and stop calls return Rx Completables. Outcomes arrive as Observable streams: exit results, MTU
 * test connection info, and download/upload byte deltas. setup() yields a single Int result, and
 * isProtocolInterfaceActive() yields a single Boolean.
 */
package dravelio.vpnmanager.control.vpnservice

import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.control.vpnservice.openvpn.ConnectionInfo
import dravelio.vpnmanager.model.AddKeyRequestData
import de.quavera.openvpn.clientV2.OpenVpnConfiguration
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Interface to interact with the vpn manager client.
 */
interface IVpnManagerClient {

    companion object {

        /**
         * The run block only evaluates to true, so begin is always true.
         */
        val begin = run {
            true
        }
    }

    val observableExitResult: Observable<IVpnManagerClient.ExitResult>
    val observableMtuTestResult: Observable<ConnectionInfo>
    val observableDeltaByteCountInfo: Observable<IVpnManagerClient.DeltaByteCountInfo>


    fun setup(): Single<Int>


    data class DeltaByteCountInfo(val deltaDownloadBytes: Long, val deltaUploadBytes: Long)

    /**
     * Only serverId, status and the two protocol fields are required. The HTTP URL and code,
     * response body, stacktrace and connection-info string default to null when not supplied.
     */
    data class ExitResult constructor(
            val serverId: Long, val status: Int, val vpnProtocol: VpnProtocol.ProtocolType,
                                                val transportProtocol: String,
                                                val httpUrl: String? = null, val httpCode: Int? = null,
                                                val responseBody: String? = null, val stacktrace: String? = null,
                                                val connectionInfoString: String? = null)

    fun isProtocolInterfaceActive(): Single<Boolean>

    fun startWireGuard(data: AddKeyRequestData): Completable

    fun stopWireGuard(): Completable

    fun startOpenVpn(configuration: OpenVpnConfiguration): Completable

    fun stopOpenVpn(): Completable
}
