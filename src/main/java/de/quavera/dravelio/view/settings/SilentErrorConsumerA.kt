/*
 * A stateless Throwable callback that swallows every error it receives, without logging or
 * rethrowing it.
 */
package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.Lambda

internal object SilentErrorConsumerA : Lambda<Unit>(1), Function1<Throwable, Unit> {
    fun onError(e: Throwable) {
        // errors are ignored
    }

    override fun invoke(error: Throwable) {
        onError(error)
    }
}
