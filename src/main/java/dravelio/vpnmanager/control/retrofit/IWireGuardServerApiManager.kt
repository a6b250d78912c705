package dravelio.vpnmanager.control.retrofit

import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6
import dravelio.vpnmanager.model.WireGuardConfig
import io.reactivex.Single

/**
 * api manager
 */
interface IWireGuardServerApiManager {
    /**
     * register a WireGuardUser public key
     *
     * @param dnsName of the wireGuard server to register the key to (dnsNameV6 when it is blank)
     * @param ipv4 address of the server, used when its name cannot be resolved
     * @param ipv6 address of the server, used when its IPv6 name cannot be resolved
     * @param apiPort of the server's key API
     * @param token for authentication
     * @param secret for authentication
     * @param base64PeerPublicKey the public key of the user
     *
     * @return the wireguard config if successful.
     */
    fun registerPublicKey(
        dnsName: String?,
        dnsNameV6: String?,
        ipv4: IPv4?,
        ipv6: IPv6?,
        apiPort: Int,
        token: String,
        secret: String,
        base64PeerPublicKey: String
    ): Single<WireGuardConfig>
}
