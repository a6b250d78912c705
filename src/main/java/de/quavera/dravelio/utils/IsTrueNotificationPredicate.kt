/*
 * Filter test that passes only onNext notifications carrying true; error and completion
 * notifications have a null value and fail.
 */
package de.quavera.dravelio.utils

import io.reactivex.Notification
import io.reactivex.annotations.NonNull
import io.reactivex.functions.Predicate

internal object IsTrueNotificationPredicate : Predicate<Notification<Boolean>> {
    @Throws(Exception::class)
    override fun test(@NonNull notification: Notification<Boolean>): Boolean {
        return notification.value == true
    }
}
