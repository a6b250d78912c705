package de.quavera.dravelio.view.upgrade

import kotlin.jvm.functions.Function1
import one.dh.r

/**
 * Accepts a nullable Int and ignores it.
 */
private object IntegerSink : r<Unit>(1), Function1<Int?, Unit> {
    override fun invoke(integer: Int?) = onInteger(integer)

    private fun onInteger(integer: Int?) {
        // noop
    }
}
