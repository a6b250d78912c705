/*
 * Runs a lookup of candidate servers for one server id when a Single is subscribed. It first
 * checks that both API authorities are set on the manager, then builds a fetch call and passes it
 * to the manager's processCall with a List<Server> type token. Results go to
 * FetchCandidateServerByIdSuccessConsumer along with this object and the emitter, and errors go
 * straight to the emitter.
 */
package de.quavera.dravelio.control.api2

import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.model.servers.Server
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer

internal class FetchCandidateServerByIdOnSubscribe constructor(
    private val manager: Api2Manager,
    private val oauthHeader: Map<String, String>,
    private val serverId: Long,
) : SingleOnSubscribe<Server> {

    override fun subscribe(emitter: SingleEmitter<Server>) {
        val api1 = manager.apiV1
        val api2 = manager.apiV2
        // If either authority is missing, no call is built and the Single fails at once.
        if (api1 == null || api2 == null) {
            emitter.onError(NullPointerException("api authorities not set"))
            return
        }

        val call = manager.api2Client.fetchTargets(
            authority1 = api1,
            authority2 = api2,
            authHeader = oauthHeader,
            resultSize = 90,
            flagsList = manager.getFlags(0, true),
            serverId = serverId,
        )
        manager.processCall(
            call = call,
            typeToken = object : TypeToken<List<Server>>() {}.type,
            successConsumer = FetchCandidateServerByIdSuccessConsumer(
                this,
                emitter
            ),
            errorConsumer = Consumer { error ->
                emitter.onError(
                    error
                )
            },
        )
    }
}
