/*
 * Reports the failure through onError with the request's config and reconnect flag. It then stamps
 * lastTimeRegisterPublicKey under the same rules as KeyPairConfigMapper, so both a failed and a
 * successful registration restart that timer.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import android.os.SystemClock

import io.reactivex.functions.Consumer

/** Reports the registration failure and updates the `lastTimeRegisterPublicKey` timestamp */
internal class RegisterWithNewKeyPairErrorHandler(
    private val outer: RegisterWithNewKeyPairCallable
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // onError runs before the stamp, so anything it triggers still sees the previous timestamp
        // value.
        outer.outer.onError(3, outer.config, "register key", t, outer.isReConnect)
        if (!outer.isReConnect) outer.outer.lastTimeRegisterPublicKey.set(SystemClock.elapsedRealtime())
        else if (outer.isReConnect) {
            val activeTunnel = outer.outer.activeTunnel.get()
            if (activeTunnel?.config == outer.config) outer.outer.lastTimeRegisterPublicKey.set(SystemClock.elapsedRealtime())
            else outer.outer.lastTimeRegisterPublicKey.compareAndSet(Long.MAX_VALUE, SystemClock.elapsedRealtime())
        }
    }
}
