/*
 * Logs a billing-session error with its stack trace and replaces the failing stream with an empty
 * Observable, so subscribers see completion without any Boolean.
 */
package de.quavera.dravelio.utils

import de.quavera.dravelio.utils.BillingViewModelUtils.TAG
import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables
import io.reactivex.Observable
import io.reactivex.functions.Function

class BillingSessionErrorLogger(private val logger: Logger) : Function<Throwable, Observable<Boolean>> {

    override fun apply(t: Throwable): Observable<Boolean> {

        logger.error.log(TAG, Throwables.getStackTraceString(t), t)
        return Observable.empty()
    }
}
