/*
 * Passes each StatusInfo to the view model, paired with the view model's connection state as read
 * at the moment of the call.
 */
package de.quavera.dravelio.view.main

import one.status.model.StatusInfo

internal class ApplyStatusInfo(private val receiver: HomeViewModel) : (StatusInfo) -> Unit {
    override operator fun invoke(info: StatusInfo) {
        receiver.applyStatusInfo(receiver.connectionState, info)
    }
}
