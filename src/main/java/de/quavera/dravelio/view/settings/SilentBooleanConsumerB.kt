/*
 * A stateless Boolean callback that does nothing, for places that need a handler but no reaction.
 */
package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.Lambda

internal object SilentBooleanConsumerB : Lambda<Unit>(1), Function1<Boolean, Unit> {
    // the value is ignored
    fun accept(isSet: Boolean) {}

    override fun invoke(isSet: Boolean) {
        accept(isSet)
    }
}
