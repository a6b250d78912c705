/*
 * Passes only notifications whose value is true. False values, and error and completion
 * notifications (which carry a null value), fail.
 */
package de.quavera.dravelio.utils

import io.reactivex.Notification
import io.reactivex.functions.Predicate

object NotificationTruePredicate: Predicate<Notification<Boolean>> {

    override fun test(booleanNotification: Notification<Boolean>): Boolean {
        return booleanNotification.value == true
    }
}
