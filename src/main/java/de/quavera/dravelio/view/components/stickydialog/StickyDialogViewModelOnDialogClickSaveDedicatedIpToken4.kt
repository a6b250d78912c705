/*
 * Error callback for the token check that discards any throwable it receives.
 */
package de.quavera.dravelio.view.components.stickydialog

import io.reactivex.functions.Consumer

internal object StickyDialogViewModelOnDialogClickSaveDedicatedIpToken4 :
        Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {}
}
