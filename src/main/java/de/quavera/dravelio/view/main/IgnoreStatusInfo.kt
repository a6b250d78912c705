/*
 * StatusInfo callback that accepts each value and returns without using it.
 */
package de.quavera.dravelio.view.main

import one.status.model.StatusInfo

internal object IgnoreStatusInfo : (StatusInfo) -> Unit {
    override operator fun invoke(info: StatusInfo) {
    }
}
