/*
 * Error callback for the ticket subscription; TicketSubmitErrorPredicate normally reports errors
 * first.
 */
package de.quavera.dravelio.view.components.stickydialog

import io.reactivex.functions.Consumer

internal object TicketErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        // no-op
    }
}
