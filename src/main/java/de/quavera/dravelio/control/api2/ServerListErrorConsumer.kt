/*
 * Passes any throwable from the server list stream to the Single's emitter as its error.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.model.servers.Server

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

internal class ServerListErrorConsumer(private val emitter: SingleEmitter<List<Server>>) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        emitter.onError(it)
    }
}
