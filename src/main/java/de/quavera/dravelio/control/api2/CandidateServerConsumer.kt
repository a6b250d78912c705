/*
 * Chooses one server from a fetched list and emits it to a Single.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.servers.Server

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

class CandidateServerConsumer(private val serverId: Int, private val emitter: SingleEmitter<Server>) : Consumer<List<Server>> {

    override fun accept(servers: List<Server>) {
        // Prefers the matching id, else the first entry: ids [4, 7] with serverId 9 yield server
        // 4, and only an empty list reaches the not-found error.
        val server = servers.firstOrNull { it.id == serverId } ?: servers.firstOrNull()
        if (server != null)
            emitter.onSuccess(server)
        else
            emitter.onError(ApiResponseException(HttpCodes.NOT_FOUND.code, ""))
    }
}
