package dravelio.vpnmanager.model

/**
 * The published connection state, with the target while connecting or connected.
 */
data class VpnInfo(
    val status: ConnectionStatus,
    val target: VpnTarget?
)
