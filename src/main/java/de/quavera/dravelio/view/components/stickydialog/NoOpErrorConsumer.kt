/*
 * Error consumer that drops the throwable without logging or rethrowing.
 */
package de.quavera.dravelio.view.components.stickydialog

import io.reactivex.functions.Consumer

internal object NoOpErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}
