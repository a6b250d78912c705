/*
 * Maps every notification, including error and completion ones, to true and discards its value.
 */
package de.quavera.dravelio.utils

import io.reactivex.Notification
import io.reactivex.annotations.NonNull
import io.reactivex.functions.Function

internal object TrueNotificationFunction : Function<Notification<Boolean>, Boolean> {
    @Throws(Exception::class)
    override fun apply(@NonNull it: Notification<Boolean>): Boolean {
        return true
    }
}
