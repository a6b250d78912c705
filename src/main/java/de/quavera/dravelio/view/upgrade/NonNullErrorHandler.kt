/*
 * Declares a singleton error callback that takes a non-null Throwable and otherwise does nothing.
 */
package de.quavera.dravelio.view.upgrade

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

private object NonNullErrorHandler : Lambda<Unit>(1), Function1<Throwable, Unit>  {
    override fun invoke(it: Throwable) = onError(it)

    private fun onError(it: Throwable) {
    }
}
