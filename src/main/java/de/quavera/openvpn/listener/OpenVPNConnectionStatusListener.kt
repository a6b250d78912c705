/*
 * Declares callbacks for connection errors, byte counts and status changes; the reason and status
 * arguments may be null.
 */
package de.quavera.openvpn.listener

import de.quavera.openvpn.enums.ConnectionStatus
import de.quavera.openvpn.enums.Reason

interface OpenVPNConnectionStatusListener {
    fun onOpenVPNConnectionError(reason: Reason?)
    fun onOpenVPNByteCount(inCount: Long, outCount: Long)
    fun onOpenVPNConnectionStatus(serverId: Long, useUDP: Boolean, status: ConnectionStatus?)
}
