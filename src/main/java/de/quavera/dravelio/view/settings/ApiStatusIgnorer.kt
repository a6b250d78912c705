/*
 * Singleton ApiStatus callback that hands each status to onApiStatus, whose empty body discards
 * it.
 */
package de.quavera.dravelio.view.settings

import dravelio.cgapi2.model.status.ApiStatus

object ApiStatusIgnorer : (ApiStatus) -> Unit {
    override fun invoke(status: ApiStatus) {
        onApiStatus(status)
    }

    fun onApiStatus(status: ApiStatus) {}
}
