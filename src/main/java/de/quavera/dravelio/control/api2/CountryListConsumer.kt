/*
 * RxJava consumer that completes a Single with the received country list unchanged, for pairing
 * with CountryListErrorConsumer.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.model.servers.Country

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

internal class CountryListConsumer(private val emitter: SingleEmitter<List<Country>>) : Consumer<List<Country>> {

    override fun accept(countries: List<Country>) {
        emitter.onSuccess(countries)
    }
}
