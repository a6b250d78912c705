/*
 * Completes a Single with the server list exactly as received; errors are handled by
 * ServerListErrorConsumer.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.model.servers.Server

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

internal class ServerListConsumer(private val emitter: SingleEmitter<List<Server>>) : Consumer<List<Server>> {

    override fun accept(servers: List<Server>) {
        emitter.onSuccess(servers)
    }
}
