/*
 * Logs an activation error with its stack trace, passes it to the failure callback, and then
 * replaces it with an empty Maybe.
 */
package de.quavera.dravelio.utils

import de.quavera.dravelio.utils.BillingViewModelUtils.TAG
import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables
import dravelio.cgapi2.model.users.UserInfo
import io.reactivex.Maybe
import io.reactivex.functions.Function

class ActivationErrorHandler(
    private val logger: Logger,
    private val onActivatePurchaseFailed: (Throwable) -> Unit)
    : Function<Throwable, Maybe<UserInfo>> {

    override fun apply(throwable: Throwable): Maybe<UserInfo> {
        logger.error.log(TAG, Throwables.getStackTraceString(throwable), throwable)
        onActivatePurchaseFailed.invoke(throwable)
        // An empty result rather than an error, so the chain completes without a UserInfo instead
        // of failing.
        return Maybe.empty()
    }

}
