/*
 * Action that does nothing, for callbacks needing no reaction.
 */
package de.quavera.dravelio.view.components.stickydialog

import io.reactivex.functions.Action

internal object NoOpAction : Action {
    override fun run() {
    }
}
