/*
 * A stateless no-argument function that returns true on every call.
 */
package de.quavera.dravelio.view.settings

import kotlin.jvm.internal.Lambda

internal object TrueProviderD : Lambda<Boolean>(0), Function0<Boolean> {

    override fun invoke() = true

}
