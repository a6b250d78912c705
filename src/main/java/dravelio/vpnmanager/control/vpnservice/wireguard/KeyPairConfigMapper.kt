/*
 * Maps the server's reply to a key registration into a new local WireGuardConfig built from the
 * stored request data and the new key pair. Before building it, it stamps the shared
 * lastTimeRegisterPublicKey timestamp.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import android.os.SystemClock

import com.wireguard.crypto.KeyPair

import dravelio.vpnmanager.model.WireGuardConfig

import io.reactivex.functions.Function

/** Combines the server-supplied tunnel configuration with the freshly generated key pair to build a new local config */
internal class KeyPairConfigMapper(
    private val outer: RegisterWithNewKeyPairCallable,
    private val keyPair: KeyPair
) : Function<WireGuardConfig, WireGuardConfig> {
    override fun apply(serverConfig: WireGuardConfig): WireGuardConfig {
        // A first registration always restarts the timer with the current elapsedRealtime, which
        // keeps counting through deep sleep.
        if (!outer.isReConnect) outer.outer.lastTimeRegisterPublicKey.set(SystemClock.elapsedRealtime())
        else if (outer.isReConnect) {
            val activeTunnel = outer.outer.activeTunnel.get()
            // On reconnect, a full restamp happens only when outer.config still equals the active
            // tunnel's config. Otherwise compareAndSet replaces only the Long.MAX_VALUE marker, so
            // another tunnel's running timer is left alone.
            if (activeTunnel?.config == outer.config) outer.outer.lastTimeRegisterPublicKey.set(SystemClock.elapsedRealtime())
            else outer.outer.lastTimeRegisterPublicKey.compareAndSet(Long.MAX_VALUE, SystemClock.elapsedRealtime())
        }

        // requestData!! throws if the stored config has no request data, after the timestamp has
        // already been written.
        return outer.outer.newConfig(
            outer.config.requestData!!,
            serverConfig,
            keyPair
        )
    }
}
