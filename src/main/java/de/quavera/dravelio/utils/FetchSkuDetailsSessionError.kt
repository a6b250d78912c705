/*
 * Logs an error from the session stream, wrapped in a RuntimeException for its stack trace. It
 * then swaps the stream for an empty Observable, so subscribers never receive the error.
 */
package de.quavera.dravelio.utils

import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables
import de.quavera.dravelio.utils.BillingViewModelUtils.TAG
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class FetchSkuDetailsSessionError(
    private val logger: Logger
) : Function<Throwable, Observable<Boolean>> {
    override fun apply(t: Throwable): Observable<Boolean> {
        logger.error.log(
            TAG,
            Throwables.getStackTraceString(
                RuntimeException(t)
            ),
            t
        )
        return Observable.empty()
    }
}
