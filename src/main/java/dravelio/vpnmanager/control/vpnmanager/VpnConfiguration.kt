/*
 * Holds one explicit set of connection settings for IVpnManager3.start. Beside protocol, transport
 * and MTU options, it carries fake-tun, forced smart-location and domain-fronting flags.
 */
package dravelio.vpnmanager.control.vpnmanager

import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol.ProtocolType

data class VpnConfiguration(
    val useFakeTunDevice: Boolean,
    val protocolType: ProtocolType,
    val transportMode: Int,
    val vpnTargetForceSmartLocation: Boolean,
    val testMtuMode: Int,
    val testMtuValue: Boolean,
    val tunMtuMode: Int,
    val tunMtuValue: Int,
    val forceDomainFronting: Boolean
)
