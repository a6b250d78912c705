/*
 * Provides a singleton callback that accepts an Int, or null, and discards it without effect.
 */
package de.quavera.dravelio.view.upgrade

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

private object IntegerSink : Lambda<Unit>(1), Function1<Int?, Unit> {
    override fun invoke(integer: Int?) = onInteger(integer)

    private fun onInteger(integer: Int?) {
        // noop
    }
}
