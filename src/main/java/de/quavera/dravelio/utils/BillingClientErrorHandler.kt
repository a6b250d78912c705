/*
 * Logs a billing client error under the shared tag and replaces the failing stream with an empty
 * Observable, so downstream sees completion instead of an error.
 */
package de.quavera.dravelio.utils

import de.quavera.dravelio.utils.BillingViewModelUtils.TAG
import com.dravelio.logging.Logger
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class BillingClientErrorHandler(private val logger: Logger) : Function<Throwable, Observable<Boolean>> {

    override fun apply(t: Throwable): Observable<Boolean> {
        logger.error.log(TAG, "billing client error", t)

        return Observable.empty()
    }
}
