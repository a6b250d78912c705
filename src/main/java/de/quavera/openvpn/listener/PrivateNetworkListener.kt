/*
 * Declares one callback that receives the new NetworkStateInfo after a network change.
 */
package de.quavera.openvpn.listener

import de.quavera.openvpn.enums.NetworkStateInfo

interface PrivateNetworkListener {
    fun onConnectedNetworkInfo(newState: NetworkStateInfo)
}
