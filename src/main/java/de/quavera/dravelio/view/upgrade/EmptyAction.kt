package de.quavera.dravelio.view.upgrade

import kotlin.jvm.functions.Function0
import one.dh.r

/**
 * Zero-argument callback that does nothing when invoked.
 */
private object EmptyAction : r<Unit>(0), Function0<Unit> {
    override fun invoke() = doNothing()

    private fun doNothing() {
    }
}
