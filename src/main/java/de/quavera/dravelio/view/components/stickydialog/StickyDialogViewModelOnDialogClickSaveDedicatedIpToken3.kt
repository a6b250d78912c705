/*
 * Completion callback for the token check; run does nothing.
 */
package de.quavera.dravelio.view.components.stickydialog

import io.reactivex.functions.Action

internal object StickyDialogViewModelOnDialogClickSaveDedicatedIpToken3 : Action {
    override fun run() {}
}
