/*
 * Error callback for the billing flow launch: it logs the throwable's stack trace as a warning,
 * then passes the original throwable, not the wrapper, to the failure callback.
 */
package de.quavera.dravelio.utils

import de.quavera.dravelio.utils.BillingViewModelUtils.TAG
import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables
import io.reactivex.functions.Consumer

internal class LaunchErrorConsumer(
    private val logger: Logger,
    private val onLaunchBillingFlowFailed: (Throwable) -> Unit
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        logger.warn.log(TAG, "start trial - error:\n${Throwables.getStackTraceString(RuntimeException(throwable))}")

        onLaunchBillingFlowFailed.invoke(throwable)
    }

}
