/*
 * Passes any error from a streaming-country candidate server fetch unchanged to the waiting
 * Single's emitter, so that Single fails.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.model.servers.Server
import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

internal class FetchCandidateServerByStreamingCountryErrorConsumer constructor(
    private val emitter: SingleEmitter<List<Server>>
) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        emitter.onError(error)
    }

}
