/*
 * Emits the streaming country list to a Single unchanged, as the success half paired with
 * StreamingCountryListErrorConsumer.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.model.servers.Country

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

internal class StreamingCountryListConsumer(private val emitter: SingleEmitter<List<Country>>)
    : Consumer<List<Country>> {

    override fun accept(countries: List<Country>) {
        emitter.onSuccess(countries)
    }
}
