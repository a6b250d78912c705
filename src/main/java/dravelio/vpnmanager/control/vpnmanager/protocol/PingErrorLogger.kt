/*
 * Turns an error in a ping stream into an info-level stack-trace log entry and an empty
 * observable.
 */
package dravelio.vpnmanager.control.vpnmanager.protocol

import android.util.Log

import com.dravelio.logging.Throwables

import dravelio.vpnmanager.ping.SimplePingManager.PingInstance

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object PingErrorLogger : Function<Throwable, Observable<PingInstance>> {
    override fun apply(t: Throwable): Observable<PingInstance> {
        Log.i(OpenVpnProtocolImpl.TAG, Throwables.getStackTraceString(t))
        // Emits nothing and completes, so the error is replaced rather than rethrown.
        return Observable.empty()
    }
}
