/*
 * Offers a reusable error sink in which every Throwable, or null, is dropped without being
 * examined.
 */
package de.quavera.dravelio.view.upgrade

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

private object ErrorSink : Lambda<Unit>(1), Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) = onError(e)

    private fun onError(e: Throwable?) {
    }
}
