/*
 * A shared completion handler that does nothing, used for fire-and-forget receipt tracking.
 */
package de.quavera.dravelio.utils

import io.reactivex.functions.Action

object ReceiptTrackDoneAction : Action {
    override fun run() {
        // do nothing
    }

}
