package dravelio.cgapi2.model.addKey

import com.dravelio.netutils.model.Cidr
import com.dravelio.netutils.model.IP

/**
 * The answer to registering a WireGuard key with a server: the server's key and port, the
 * client's address in the tunnel and the DNS servers. The private keys are not part of it.
 */
class WireGuardConfig(
    val wgPrivateKey: String?,
    val serverPubKey: String,
    val serverPort: Int,
    val peerIp: Cidr,
    val peerPubKey: String,
    val peerPrivKey: String?,
    val dnsServers: List<IP>
)
