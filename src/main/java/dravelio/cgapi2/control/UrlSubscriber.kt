/*
 * Queues the URL request each time the Single it backs is subscribed to, using apiV1 and apiV2
 * read from the manager at that moment. If either is null, the Single fails with a
 * NullPointerException and no call is made. UrlCallback handles the reply.
 */
package dravelio.cgapi2.control

import dravelio.cgapi2.model.links.UrlInfo
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Обрабатывает подписку на получение результата [Api2Manager.fetchUrl].
 */
internal class UrlSubscriber(val manager: Api2Manager,
                             private val oauthHeader: Map<String, String>,
                             private val target: String,
                             private val lang: String,
                             private val createAuthenticatedLink: Boolean) : SingleOnSubscribe<UrlInfo> {

    override fun subscribe(emitter: SingleEmitter<UrlInfo>) {
        val apiV1 = manager.apiV1
        val apiV2 = manager.apiV2
        if (apiV1 == null || apiV2 == null) {
            emitter.onError(NullPointerException("api authorities not set"))
        } else {
            // The cache manager's value and both API addresses come first; target, lang and the
            // authenticated-link flag follow unchanged.
            manager.api2Client.fetchUrl(
                    manager.apiCacheManager.cacheFetchUrl(),
                    apiV1, apiV2, oauthHeader,
                    target, lang, createAuthenticatedLink
            ).enqueue(UrlCallback(this, emitter))
        }
    }
}
