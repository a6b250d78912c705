/*
 * Maps any RxJava notification, whether a value, an error or completion, to true.
 */
package de.quavera.dravelio.utils

import io.reactivex.Notification
import io.reactivex.functions.Function

internal object AnyNotificationToTrue : Function<Notification<Boolean>, Boolean> {

    override fun apply(it: Notification<Boolean>): Boolean {
        return true
    }
}
