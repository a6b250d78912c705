/*
 * Declares one module-internal callback for when the service's system profile is revoked.
 */
package de.quavera.openvpn.listener

internal interface OpenVPNServiceSystemProfileStatusListener {
    fun onOpenVPNServiceSystemProfileRevoked()
}
