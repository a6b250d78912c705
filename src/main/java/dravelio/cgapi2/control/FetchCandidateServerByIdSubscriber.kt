/*
 * Issues a targets request narrowed to one server id when the Single is subscribed, and hands the
 * reply to FetchCandidateServerByIdCallback along with that id.
 */
package dravelio.cgapi2.control

import dravelio.cgapi2.model.servers.Server

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class FetchCandidateServerByIdSubscriber constructor(
    private val manager: Api2Manager,
    private val forceDomainFronting: Boolean,
    private val oauthHeader: Map<String, String>,
    private val filterProtocol: String?,
    private val serverId: Long
) : SingleOnSubscribe<List<Server>> {

    override fun subscribe(emitter: SingleEmitter<List<Server>>) {
        // The authorities are copied into locals so one read serves both the null check and the
        // call.
        val apiV1: String? = manager.apiV1
        val apiV2: String? = manager.apiV2

        if (apiV1 != null && apiV2 != null) {

            // forceDomainFronting is used only to pick the first argument from apiCacheManager.
            // The two nulls leave empty the slots that the streaming-country subscriber fills with
            // country code and content id, and serverId goes last.
            manager.api2Client.fetchTargets(
                manager.apiCacheManager.cacheFetchCandidateServers(forceDomainFronting),
                apiV1,
                apiV2,
                oauthHeader,
                90,
                filterProtocol,
                manager.getFlags(0, true),
                null,
                null,
                serverId
            ).enqueue(FetchCandidateServerByIdCallback(manager, emitter, serverId))

        } else emitter.onError(NullPointerException("api authorities not set"))
    }

}
