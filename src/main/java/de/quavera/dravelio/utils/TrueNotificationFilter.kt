/*
 * Keeps only notifications whose value is true; error and completion notifications carry a null
 * value and fail.
 */
package de.quavera.dravelio.utils

import io.reactivex.Notification
import io.reactivex.functions.Predicate

internal object TrueNotificationFilter : Predicate<Notification<Boolean>> {

    override fun test(it: Notification<Boolean>): Boolean {
        return true == it.value
    }
}
