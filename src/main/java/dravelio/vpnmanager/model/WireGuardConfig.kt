package dravelio.vpnmanager.model

import com.dravelio.netutils.model.Cidr
import com.dravelio.netutils.model.IP

/**
 * The configuration of one WireGuard tunnel: the server endpoint and key, the peer (this device)
 * address and key pair, DNS servers, the app list and the request that started it.
 */
data class WireGuardConfig(
    val wgServerIP: IP?,
    val wgServerPort: Int,
    val wgServerPublicKey: String?,
    val wgPeer: Cidr?,
    val wgPeerPublicKey: String?,
    val wgPeerPrivateKey: String?,
    val wgDnsServerList: List<IP>?,
    val wgIsBlacklist: Boolean,
    val wgAppList: List<String>,
    val requestData: AddKeyRequestData?
)
