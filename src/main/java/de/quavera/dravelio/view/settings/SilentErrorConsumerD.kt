/*
 * A stateless Throwable callback that swallows every error it receives, without logging or
 * rethrowing.
 */
package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.Lambda

internal object SilentErrorConsumerD : Lambda<Unit>(1), Function1<Throwable, Unit> {
    // errors are ignored
    fun onError(e: Throwable) {}

    override fun invoke(error: Throwable) {
        onError(error)
    }
}
