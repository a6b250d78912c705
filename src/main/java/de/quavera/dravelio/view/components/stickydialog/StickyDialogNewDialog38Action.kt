/*
 * RxJava Action singleton whose run has an empty body.
 */
package de.quavera.dravelio.view.components.stickydialog

import io.reactivex.functions.Action

internal object StickyDialogNewDialog38Action : Action {
    override fun run() {

    }
}
