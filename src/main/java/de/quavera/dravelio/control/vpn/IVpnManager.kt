/*
 * Contract for VPN management: it exposes the connected server, the target and a status stream,
 * starts a connection that reports progress, stops it, and reports permission.
 */
package de.quavera.dravelio.control.vpn

import dravelio.cgapi2.model.servers.Server

import de.quavera.dravelio.control.vpn2.VpnStatus
import de.quavera.dravelio.control.vpn2.VpnTarget

import io.reactivex.Completable
import io.reactivex.Observable

interface IVpnManager {

    val connectedServer: Server
    val vpnTarget: VpnTarget
    val observableVpnStatus: Observable<VpnStatus>

    fun startVpn(): Observable<VpnProgress>
    fun stopVpn(): Completable
    fun hasPermission(): Boolean
}
