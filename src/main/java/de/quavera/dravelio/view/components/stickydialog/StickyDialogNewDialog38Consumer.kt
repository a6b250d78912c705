/*
 * RxJava Throwable consumer singleton that discards any error it is given.
 */
package de.quavera.dravelio.view.components.stickydialog

import io.reactivex.functions.Consumer

internal object StickyDialogNewDialog38Consumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {

    }
}
