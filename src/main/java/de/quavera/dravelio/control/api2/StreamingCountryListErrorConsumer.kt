/*
 * Relays any error from the streaming country list source to the Single's emitter, ending it in
 * failure.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.model.servers.Country

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

internal class StreamingCountryListErrorConsumer(private val emitter: SingleEmitter<List<Country>>)
    : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        emitter.onError(it)
    }
}
