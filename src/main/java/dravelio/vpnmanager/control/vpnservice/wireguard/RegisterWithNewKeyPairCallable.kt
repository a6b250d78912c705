/*
 * Generates a new WireGuard key pair on every call and registers its Base64 public key with the
 * server named in the config's request data. It then maps the response into a config through
 * KeyPairConfigMapper. Errors pass through RegisterWithNewKeyPairErrorHandler and still propagate.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import com.wireguard.crypto.KeyPair
import dravelio.vpnmanager.model.WireGuardConfig
import io.reactivex.SingleSource
import java.util.concurrent.Callable

internal class RegisterWithNewKeyPairCallable(
    val outer: WireGuardVpnServiceSessionImpl,
    val config: WireGuardConfig,
    val isReConnect: Boolean
) : Callable<SingleSource<WireGuardConfig>> {

    override fun call(): SingleSource<WireGuardConfig> {
        val keyPair = KeyPair()
        // Missing request data becomes port 0 and an empty token and secret instead of failing
        // here.
        return outer.serverApiManager.registerPublicKey(
            config.requestData?.dnsName,
            config.requestData?.dnsNameV6,
            config.requestData?.ipv4,
            config.requestData?.ipv6,
            config.requestData?.apiPort ?: 0,
            config.requestData?.token ?: "",
            config.requestData?.secret ?: "",
            keyPair.publicKey.toBase64()
        )
            .map(KeyPairConfigMapper(this, keyPair))
            .doOnError(RegisterWithNewKeyPairErrorHandler(this))
    }
}
