/*
 * Passes the server list from a by-country candidate fetch unchanged to the waiting Single's
 * emitter as its success value.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.model.servers.Server
import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

internal class FetchCandidateServersByCountrySuccessConsumer constructor(
    private val emitter: SingleEmitter<List<Server>>
) : Consumer<List<Server>> {

    override fun accept(response: List<Server>) {
        emitter.onSuccess(response)
    }

}
