/*
 * Provides a shared zero-argument action; invoke delegates to an empty method and returns Unit.
 */
package de.quavera.dravelio.view.upgrade

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

private object NoOpAction : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() = doNothing()

    private fun doNothing() {
    }
}
