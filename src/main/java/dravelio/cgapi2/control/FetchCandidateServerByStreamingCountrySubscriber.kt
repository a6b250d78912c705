/*
 * Issues a targets request filtered by country code and content id when subscribed, and passes the
 * reply to FetchCandidateServerByStreamingCountryCallback.
 */
package dravelio.cgapi2.control

import dravelio.cgapi2.model.servers.Server

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class FetchCandidateServerByStreamingCountrySubscriber constructor(
    private val manager: Api2Manager,
    private val forceDomainFronting: Boolean,
    private val oauthHeader: Map<String, String>,
    private val filterProtocol: String?,
    private val countryCode: String,
    private val contentId: Long
) : SingleOnSubscribe<List<Server>> {

    override fun subscribe(emitter: SingleEmitter<List<Server>>) {
        // Each authority is read into a local once; a null in either one fails the Single with a
        // NullPointerException before any request.
        val apiV1: String? = manager.apiV1
        val apiV2: String? = manager.apiV2

        if (apiV1 != null && apiV2 != null) {

            // countryCode and contentId fill the two trailing arguments, and no server id is
            // passed, unlike the by-id subscriber.
            manager.api2Client.fetchTargets(
                manager.apiCacheManager.cacheFetchCandidateServers(forceDomainFronting),
                apiV1,
                apiV2,
                oauthHeader,
                79,
                filterProtocol,
                manager.getFlags(0, true),
                countryCode,
                contentId
            ).enqueue(FetchCandidateServerByStreamingCountryCallback(manager, emitter))

        } else emitter.onError(NullPointerException("api authorities not set"))
    }

}
