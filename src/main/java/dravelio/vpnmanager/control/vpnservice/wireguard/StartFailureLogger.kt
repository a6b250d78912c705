/*
 * Predicate that logs a warning and the throwable's stack trace for a failed start, then returns
 * true for every error.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import android.util.Log
import com.dravelio.logging.Throwables
import io.reactivex.functions.Predicate

internal object StartFailureLogger : Predicate<Throwable> {
    override fun test(throwable: Throwable): Boolean {
        Log.w(WireGuardVpnServiceSessionImpl.TAG, "unable to start vpn")
        Log.w(WireGuardVpnServiceSessionImpl.TAG, Throwables.getStackTraceString(throwable))
        return true
    }
}
