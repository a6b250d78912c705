/*
 * Waits up to one minute on a deferred request, checks its state once per second, and reduces the
 * outcome to one response code. Codes 3 to 5 show a toast on the main dispatcher in the caller's
 * scope, while any other code shows nothing.
 */
package de.quavera.dravelio.view.settings

import android.os.SystemClock
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class CsiReportPollingCoroutine(
    private val request: Deferred<Int>,
    private val viewModel: SettingsViewModelNew
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend operator fun invoke( scope: CoroutineScope ) {
        // The elapsed-realtime clock is monotonic, so changes to the wall clock cannot stretch or
        // cut short the wait.
        val startTime = SystemClock.elapsedRealtime()
        // Polls once per second for at most one minute:
        // 3 = timed out, 4 = cancelled, 5 = completed without a value
        val responseCode =
            with( TimeUnit.MILLISECONDS ) {
                // The limit converts to 60000 ms. A reading that lies before startTime also ends
                // the loop, which yields code 3.
                while( SystemClock.elapsedRealtime().let {
                        it >= startTime && it - startTime <= convert( 1, TimeUnit.MINUTES )
                    } ) {
                    // Cancellation is checked first because a cancelled Deferred also reports
                    // isCompleted.
                    if( request.isCancelled ) return@with 4
                    if( request.isCompleted )
                        // getCompleted throws when the request failed, so runCatching turns a
                        // failure into code 5.
                        return@with runCatching { request.getCompleted() }.getOrNull() ?: 5
                    delay( convert( 1, TimeUnit.SECONDS ) )
                }
                3
            }
        // A value returned by the request is matched here too, so a request result of 3, 4 or 5
        // also shows the matching toast.
        when( responseCode ) {
            1, 2 -> {
            }
            3 -> {
                scope.launch( Dispatchers.Main ) { CsiLibraryNotReturningToast.show( viewModel ) }
            }
            4, 5 -> {
                scope.launch( Dispatchers.Main ) { CsiWaitingErrorToast.show( viewModel ) }
            }
            else -> {
            }
        }
    }
}
