/*
 * Singleton SendCsiResult callback that passes each event to onEvent, which does nothing with it.
 */
package de.quavera.dravelio.view.settings

import one.csi.SendCsiResult

object IgnoreEventHandler : (SendCsiResult) -> Unit {
    override fun invoke(event: SendCsiResult) {
        onEvent(event)
    }

    fun onEvent(event: SendCsiResult) {}
}
