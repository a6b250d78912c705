/*
 * A shared error handler that swallows receipt-tracking errors, so they are neither logged nor
 * rethrown.
 */
package de.quavera.dravelio.utils

import io.reactivex.functions.Consumer

object ReceiptTrackErrorConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // do nothing
    }

}
