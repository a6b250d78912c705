/*
 * Sends the API status request when subscribed and routes the reply to FetchApiStatusCallback. The
 * first argument of the call is chosen from the manager's apiCacheManager by the bypass and IP
 * flags. If either API authority is unset, the Single errors without sending anything.
 */
package dravelio.cgapi2.control

import dravelio.cgapi2.model.status.ApiStatus
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class FetchApiStatusSubscriber constructor(
    private val manager: Api2Manager,
    private val byPassCache: Boolean,
    private val forceIpV4: Boolean,
    private val forceIpV6: Boolean
) : SingleOnSubscribe<ApiStatus> {

    override fun subscribe(emitter: SingleEmitter<ApiStatus>) {
        val apiV1: String? = manager.apiV1
        val apiV2: String? = manager.apiV2

        if (apiV1 != null && apiV2 != null) {

            // When byPassCache is false, both IP flags are ignored and cacheFetchApiStatus is
            // passed.
            manager.api2Client
                .fetchApiStatus(
                    if (byPassCache) {
                        // With byPassCache set, exactly one forced family picks that family:
                        // forceIpV4=true with forceIpV6=false gives cgApiForceIpV4. Both true or
                        // both false fall back to unCachedApi.
                        when {
                            forceIpV4 and forceIpV6.not() -> manager.apiCacheManager.cgApiForceIpV4()
                            forceIpV4.not() and forceIpV6 -> manager.apiCacheManager.cgApiForceIpV6()
                            else -> manager.apiCacheManager.unCachedApi()
                        }
                    } else manager.apiCacheManager.cacheFetchApiStatus(),
                    apiV1,
                    apiV2
                )
                .enqueue(FetchApiStatusCallback(manager, emitter))
        } else emitter.onError(NullPointerException("api authorities not set"))
    }

}
