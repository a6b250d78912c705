/*
 * Holds one shared error callback; invoke forwards the Throwable, possibly null, to an empty
 * method.
 */
package de.quavera.dravelio.view.upgrade

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

private object ErrorIgnoringHandler : Lambda<Unit>(1), Function1<Throwable?, Unit> {
    override fun invoke(it: Throwable?) = onError(it)

    private fun onError(it: Throwable?) {
    }
}
