/*
 * Maps every RxJava notification, including errors and completions, to true and ignores its
 * content.
 */
package de.quavera.dravelio.utils

import io.reactivex.Notification
import io.reactivex.functions.Function

internal object FetchSkuDetailsSessionTrueMapper : Function<Notification<Boolean>, Boolean> {
    override fun apply(it: Notification<Boolean>): Boolean {
        return true
    }
}
