/*
 * Runs the success callback once the billing flow launch completes.
 */
package de.quavera.dravelio.utils

import io.reactivex.functions.Action

internal class LaunchSuccessAction(
    private val onLaunchBillingFlowSuccess: () -> Unit
) : Action {

    override fun run() {
        onLaunchBillingFlowSuccess.invoke()
    }

}
