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
     * @param hostname of the wireGuard server to register the key to
     * @param userId for authentication
     * @param sessionId for authentication
     * @param base64PublicKey the public key of the user
     *
     * @return the wireguard config if successful.
     */
    fun registerPublicKey(
        hostname: String,
        countryCode: String,
        ipv4: IPv4,
        ipv6: IPv6,
        port: Int,
        userId: String,
        sessionId: String,
        base64PublicKey: String
    ): Single<WireGuardConfig>
}
