/*
 * Reads model.getSession().get() again on every invoke, so the result reflects the session at call
 * time.
 */
package de.quavera.dravelio.view.upgrade

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import one.va.x

private class ProviderValueGetter(private val model: IntroFlowUpgradeViewModel) :
        Lambda<x>(0), Function0<x> {
    override fun invoke(): x = model.getSession().get()
}
