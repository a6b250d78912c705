/*
 * Ties an integer signal to the view model: each invocation calls model.updateBusyState and
 * ignores the value passed in, even when it is null.
 */
package de.quavera.dravelio.view.upgrade

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

private class LifecycleResumeHandler(private val model: IntroFlowUpgradeViewModel) : Lambda<Unit>(1), Function1<Int?, Unit> {
    override fun invoke(it: Int?) = onStateChanged(it)

    private fun onStateChanged(it: Int?) {
        model.updateBusyState()
    }
}
