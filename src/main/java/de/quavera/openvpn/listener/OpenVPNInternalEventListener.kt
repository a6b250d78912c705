/*
 * Declares startup and exit callbacks, each tagged with a server id and a UDP flag; the group exit
 * reports both the group's status code and the status at termination.
 */
package de.quavera.openvpn.listener

import de.quavera.openvpn.enums.OpenVPNStatusCode

interface OpenVPNInternalEventListener {
    fun onOpenVPNStartupInitialized(serverId: Long, useUDP: Boolean)
    fun onOpenVPNExitOpenVPNEvent(serverId: Long, useUDP: Boolean, code: OpenVPNStatusCode)
    fun onOpenVPNExecutionGroupExit(serverId: Long, useUDP: Boolean, statusGroup: OpenVPNStatusCode, statusWhenTerminated: OpenVPNStatusCode)
}
