/*
 * Completion callback for the ticket subscription; success handling happens in doOnComplete.
 */
package de.quavera.dravelio.view.components.stickydialog

import io.reactivex.functions.Action

internal object EmptyTicketAction : Action {
    override fun run() {
        // no-op
    }
}
