/*
 * Lists the three network-change outcomes passed to PrivateNetworkListener.onConnectedNetworkInfo.
 */
package de.quavera.openvpn.enums

enum class NetworkStateInfo {
    NO_NETWORK,
    RECONNECT_TO_SAME_NETWORK,
    CONNECTED_TO_OTHER_NETWORK
}
