/*
 * Polls a future once a second for up to one minute from inside a coroutine scope. It stops on a
 * timeout, on cancellation or once future.m() reports true. A timeout shows the
 * library-not-returning toast. A cancelled future, or a null from u2.a, shows the waiting-error
 * toast. Both toasts are launched on the main dispatcher.
 */
package de.quavera.dravelio.view.settings

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import one.wb.u2
import one.yj.w
import java.util.concurrent.TimeUnit

internal class CsiReportWaiter(
    private val future: w<Int>,
    private val model: SettingsViewModel
) {
    suspend fun CoroutineScope.await() {
        val startTime = SystemClock.elapsedRealtime()
        // 3: timed out, 4: cancelled, 5: completed without a value
        var result = 3
        while (true)
        {
            val now = SystemClock.elapsedRealtime()
            // The limit is 60000 ms. The loop also stops if the clock reads earlier than the
            // start, so it never waits on a negative elapsed time.
            if(now < startTime || now - startTime > TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES))
            {
                result = 3
                break
            }
            if(future.isCancelled)
            {
                result = 4
                break
            }
            if(future.m())
            {
                // A null from u2.a becomes 5, the completed-without-value case.
                result = u2.a(future) ?: 5
                break
            }
            // The loop waits 1000 ms between checks and suspends instead of blocking, so each
            // toast can appear at most about a second late.
            delay(timeMillis = TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS))
        }
        // Any result other than 3, 4 or 5 shows nothing.
        when(result)
        {
            3 -> launch(Dispatchers.Main) { CsiLibraryNotReturningToast.show(model) }
            4 -> launch(Dispatchers.Main) { CsiWaitingErrorToast.show(model) }
            5 -> launch(Dispatchers.Main) { CsiWaitingErrorToast.show(model) }
        }
    }
}
