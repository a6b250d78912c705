/*
 * Sends the request for all streaming countries when a Single built from it is subscribed, and
 * hands the reply to FetchAllStreamingCallback.
 */
package dravelio.cgapi2.control

import dravelio.cgapi2.model.servers.Country

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class FetchAllStreamingSubscriber constructor(
    private val manager: Api2Manager,
    private val oauthHeader: Map<String, String>,
    private val filterProtocol: String?
) : SingleOnSubscribe<List<Country>> {

    override fun subscribe(emitter: SingleEmitter<List<Country>>) {
        // Each API authority is copied into a local once, so the null check and the request use
        // the same value. If either is null, the Single fails with a NullPointerException and no
        // request is sent.
        val apiV1: String? = manager.apiV1
        val apiV2: String? = manager.apiV2

        if (apiV1 != null && apiV2 != null) {

            manager.api2Client.fetchTargets(
                manager.apiCacheManager.cacheFetchServersTargetSelection(),
                apiV1,
                apiV2,
                oauthHeader,
                80,
                filterProtocol,
                manager.getFlags(0, true)
            ).enqueue(FetchAllStreamingCallback(manager, emitter))

        } else emitter.onError(NullPointerException("api authorities not set"))
    }

}
