package de.quavera.dravelio.view.upgrade

import kotlin.jvm.functions.Function0
import one.dh.r
import one.va.x

/**
 * Reads the session's current value on each invoke rather than capturing it at construction.
 */
private class ProviderValueGetter(private val model: IntroFlowUpgradeViewModel) :
        r<x>(0), Function0<x> {
    override fun invoke(): x = model.getSession().get()
}
