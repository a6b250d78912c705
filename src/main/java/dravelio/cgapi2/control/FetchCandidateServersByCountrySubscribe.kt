/*
 * Starts an asynchronous fetch of candidate servers limited to one country code, as the body of a
 * Single. Both API authorities are read from the manager first; if either is null the Single fails
 * at once with no request made.
 */
package dravelio.cgapi2.control

import dravelio.cgapi2.model.servers.Server

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class FetchCandidateServersByCountrySubscribe(val manager: Api2Manager, val forceDomainFronting: Boolean, val oauthHeader: Map<String, String>, val filterProtocol: String?, val countryCode: String) : SingleOnSubscribe<List<Server>>
{
  override fun subscribe(emitter: SingleEmitter<List<Server>>)
  {
    val apiV1: String? = manager.apiV1
    val apiV2: String? = manager.apiV2

    if (apiV1 == null || apiV2 == null)
    {
      emitter.onError(NullPointerException("api authorities not set"))
    }
    else
    {
      // Otherwise the request is enqueued, and its outcome reaches the same emitter through
      // FetchCandidateServersByCountryCallback, which gets the manager and emitter directly.
      manager.api2Client.fetchTargets(manager.apiCacheManager.cacheFetchCandidateServers(forceDomainFronting), apiV1, apiV2, oauthHeader, 58, filterProtocol, manager.getFlags(0, true), countryCode).enqueue(FetchCandidateServersByCountryCallback(manager, emitter))
    }
  }
}
