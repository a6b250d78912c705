/*
 * Maps any RxJava notification, whether value, error or completion, to true and ignores its
 * content.
 */
package de.quavera.dravelio.utils

import io.reactivex.Notification
import io.reactivex.functions.Function

internal object ActivatePurchaseSessionTrueMapper : Function<Notification<Boolean>, Boolean> {
    override fun apply(it: Notification<Boolean>): Boolean {
        return true
    }
}
