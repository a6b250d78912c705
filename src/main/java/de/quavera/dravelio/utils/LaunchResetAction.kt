/*
 * Returns the billing flow state to idle (-1), so BillingFlowSessionCheck can claim it again, and
 * refreshes the UI.
 */
package de.quavera.dravelio.utils

import io.reactivex.functions.Action
import java.util.concurrent.atomic.AtomicInteger

internal class LaunchResetAction(
    private val stateBillingFlow: AtomicInteger,
    private val invalidateUiState: () -> Unit
) : Action {

    override fun run() {
        stateBillingFlow.set(-1)
        invalidateUiState.invoke()
    }

}
