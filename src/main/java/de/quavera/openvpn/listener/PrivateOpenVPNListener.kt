/*
 * Declares the callbacks through which OpenVPN events reach their handler: configuration updates,
 * lifecycle and error signals, MTU test results, log lines, profile-option parsing and the needok
 * requests of the management interface. Each needok callback gets the ManagementInterface to reply
 * through with its send methods, together with the needok type. Every argument parsed from a
 * needok request is nullable.
 */
package de.quavera.openvpn.listener

import com.dravelio.netutils.model.Destination
import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6

import de.quavera.openvpn.clientV2.OpenVpnConfiguration
import de.quavera.openvpn.enums.Topology
import de.quavera.openvpn.service3.impl.ManagementInterface

import java.io.FileDescriptor

interface PrivateOpenVPNListener {
    fun onOpenVPNNewVPNConfiguration(newConfiguration: OpenVpnConfiguration)
    fun onOpenVPNInitializationComplete(serverId: Long, useUDP: Boolean, withErrors: Boolean)
    fun onOpenVPNGroupReady()
    fun onOpenVPNAuthorizationError()
    fun onOpenVPNInactivityTimeout(serverId: Long, useUDP: Boolean)
    fun onOpenVPNTLSError()
    /**
     * The pending-connection callback receives a nullable Destination, so implementations must
     * handle a missing target.
     */
    fun OnOpenVPNPendingConnection(destination: Destination?)
    fun onOpenVPNNetworkUnreachable()
    fun onOpenVPNNetworkReachable(server: String)
    fun onOpenVPNCertificateLoadError()
    fun onOpenVPNPingRestart(serverId: Long, useUDP: Boolean)
    fun onOpenVPNMTUTooHighError()
    fun onMtuTestComplete(local: Int, remote: Int)
    /**
     * This callback, onUserStopVPNConnection and onOpenVPNManagementInterfaceSetup hand over a
     * nullable ManagementInterface, which must be checked before any send.
     */
    fun onWaitForHoldRelease(management: ManagementInterface?)
    fun onUserStopVPNConnection(serverId: Long, useUDP: Boolean, management: ManagementInterface?)
    fun onOpenVPNManagementInterfaceSetup(management: ManagementInterface?)
    fun onHandleLogOutput(line: String)

    /**
     * Each needok handler gets the ManagementInterface to reply with and the needok type. Any
     * of the parsed fields may be null.
     */
    fun onOpenVPNManagementNeedAuth(
        managementInterface: ManagementInterface?,
        type: String?
    )

    fun onOpenVPNManagementNeedOKPersistTunnel(
        managementInterface: ManagementInterface?,
        type: String?
    )

    fun onOpenVPNManagementNeedOKOpenTunnel(
        managementInterface: ManagementInterface?,
        type: String?
    )

    fun onOpenVPNManagementNeedOKSetIfconfig(
        managementInterface: ManagementInterface?,
        type: String?,
        host: IPv4?,
        netmask: IPv4?,
        mtu: Int?,
        topology: Topology?
    )

    fun onOpenVPNManagementNeedOKAddDNS(
        managementInterface: ManagementInterface?,
        type: String?,
        host: IPv4?
    )

    fun onOpenVPNManagementNeedOKAddDNSSearchDomain(
        managementInterface: ManagementInterface?,
        type: String?,
        host: String?
    )

    fun onOpenVPNManagementNeedOKAddRoute(
        managementInterface: ManagementInterface?,
        type: String?,
        dest: IPv4?,
        netmask: IPv4?,
        gw: IPv4?,
        device: String?
    )

    /**
     * The protect request passes a FileDescriptor in place of addresses; like the other parsed
     * fields it may be null.
     */
    fun onOpenVPNManagementNeedOKProtectFd(
        managementInterface: ManagementInterface?,
        type: String?,
        fd: FileDescriptor?
    )

    /**
     * The IPv6 variants carry an address plus an integer prefix length where the IPv4 ones carry a
     * netmask.
     */
    fun onOpenVPNManagementNeedOKSetIfconfig6(
        managementInterface: ManagementInterface?,
        type: String?,
        ip: IPv6?,
        prefix: Int?
    )
    
    fun onOpenVPNManagementNeedOKAddRoute6(
        managementInterface: ManagementInterface?,
        type: String?,
        network: IPv6?,
        prefix: Int?
    )

    /**
     * Each option value arrives as a nullable command and value pair; the start and end callbacks
     * take no arguments.
     */
    fun onProfileOptionValue(command: String?, value: String?)
    fun onProfileOptionsStart()
    fun onProfileOptionsEnd()
    /**
     * Both callbacks pass integer values next to a nullable option name; the inconsistency warning
     * gets both the current and the original value.
     */
    fun onOptionsImportAdjust(importPrefix: String?, importedValue: Int)
    fun onWarningInconsistent(origOption: String?, currValue: Int, origValue: Int)
}
