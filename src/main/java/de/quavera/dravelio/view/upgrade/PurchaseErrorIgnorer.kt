package de.quavera.dravelio.view.upgrade

import kotlin.jvm.functions.Function1
import one.dh.r

/**
 * Discards any error passed in, null included.
 */
private object PurchaseErrorIgnorer : r<Unit>(1), Function1<Throwable?, Unit>  {
    override fun invoke(it: Throwable?) = onError(it)

    private fun onError(it: Throwable?) {
    }
}
