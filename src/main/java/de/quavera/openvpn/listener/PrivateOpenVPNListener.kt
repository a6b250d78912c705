package de.quavera.openvpn.listener

import com.dravelio.netutils.model.Destination
import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6

import de.quavera.openvpn.clientV2.OpenVpnConfiguration
import de.quavera.openvpn.enums.Topology
import de.quavera.openvpn.service3.impl.ManagementInterface

import java.io.FileDescriptor

/**
 * Internal callbacks for events parsed from the OpenVPN process and the management channel.
 */
interface PrivateOpenVPNListener {
    fun onOpenVPNNewVPNConfiguration(newConfiguration: OpenVpnConfiguration)
    fun onOpenVPNInitializationComplete(serverId: Long, useUDP: Boolean, withErrors: Boolean)
    fun onOpenVPNGroupReady()
    fun onOpenVPNAuthorizationError()
    fun onOpenVPNInactivityTimeout(serverId: Long, useUDP: Boolean)
    fun onOpenVPNTLSError()
    fun OnOpenVPNPendingConnection(protocol: Destination?)
    fun onOpenVPNNetworkUnreachable()
    fun onOpenVPNNetworkReachable(server: String)
    fun onOpenVPNCertificateLoadError()
    fun onOpenVPNPingRestart(serverId: Long, useUDP: Boolean)
    fun onOpenVPNMTUTooHighError()
    fun onMtuTestComplete(local: Int, remote: Int)
    fun onWaitForHoldRelease(management: ManagementInterface?)
    fun onUserStopVPNConnection(serverId: Long, useUDP: Boolean, management: ManagementInterface?)
    fun onOpenVPNManagementInterfaceSetup(management: ManagementInterface?)
    fun onHandleLogOutput(line: String)

    /**
     * Each needok handler gets the ManagementInterface to reply with and the b64data payload. Any
     * of the parsed fields may be null.
     */
    fun onOpenVPNManagementNeedAuth(
        managementInterface: ManagementInterface?,
        b64data: String?
    )

    fun onOpenVPNManagementNeedOKPersistTunnel(
        managementInterface: ManagementInterface?,
        b64data: String?
    )

    fun onOpenVPNManagementNeedOKOpenTunnel(
        managementInterface: ManagementInterface?,
        b64data: String?
    )

    fun onOpenVPNManagementNeedOKSetIfconfig(
        managementInterface: ManagementInterface?,
        b64data: String?,
        host: IPv4?,
        netmask: IPv4?,
        mtu: Int?,
        topology: Topology?
    )

    fun onOpenVPNManagementNeedOKAddDNS(
        managementInterface: ManagementInterface?,
        b64data: String?,
        host: IPv4?
    )

    fun onOpenVPNManagementNeedOKAddDNSSearchDomain(
        managementInterface: ManagementInterface?,
        b64data: String?,
        host: String?
    )

    fun onOpenVPNManagementNeedOKAddRoute(
        managementInterface: ManagementInterface?,
        b64data: String?,
        dest: IPv4?,
        netmask: IPv4?,
        gw: IPv4?,
        device: String?
    )

    /**
     * fd is the socket descriptor sent for protection from the VPN; the reply goes back through
     * managementInterface.
     */
    fun onOpenVPNManagementNeedOKProtectFd(
        managementInterface: ManagementInterface?,
        b64data: String?,
        fd: FileDescriptor?
    )

    fun onOpenVPNManagementNeedOKSetIfconfig6(
        managementInterface: ManagementInterface?,
        b64data: String?,
        ip: IPv6?,
        prefix: Int?
    )
    
    fun onOpenVPNManagementNeedOKAddRoute6(
        managementInterface: ManagementInterface?,
        b64data: String?,
        network: IPv6?,
        prefix: Int?
    )

    /**
     * These are called between onProfileOptionsStart and onProfileOptionsEnd, once per option.
     */
    fun onProfileOptionValue(command: String?, value: String?)
    fun onProfileOptionsStart()
    fun onProfileOptionsEnd()
    fun onOptionsImportAdjust(importPrefix: String?, importedValue: Int)
    fun onWarningInconsistent(origOption: String?, currValue: Int, origValue: Int)
}
