/*
 * Terminal error handler for session lookup: it logs the full stack trace at info level and
 * replaces the error with an empty stream, so the chain completes silently.
 */
package dravelio.vpnmanager.control.vpnmanager

import dravelio.vpnmanager.control.vpnmanager.VpnManager3Impl.Companion.TAG

import android.util.Log

import com.dravelio.logging.Throwables

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object GetSessionErrorHandler : Function<Throwable, Observable<Boolean>> {

    @Throws(Exception::class)
    override fun apply(t: Throwable): Observable<Boolean> {
        Log.i(TAG, Throwables.getStackTraceString(t))
        return Observable.empty()
    }

}
