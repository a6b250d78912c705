/*
 * Starts the smart-location candidate-server fetch as the body of a Single, with no country
 * filter. If either API authority on the manager is missing it errors at once.
 */
package dravelio.cgapi2.control

import dravelio.cgapi2.model.servers.Server

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class FetchCandidateServersSmartLocationSubscribe(val manager: Api2Manager, val forceDomainFronting: Boolean, val oauthHeader: Map<String, String>, val filterProtocol: String?) : SingleOnSubscribe<List<Server>>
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
      // The subscriber passes itself to the callback, which reaches the manager through it rather
      // than holding its own reference.
      manager.api2Client.fetchTargets(manager.apiCacheManager.cacheFetchCandidateServers(forceDomainFronting), apiV1, apiV2, oauthHeader, 64, filterProtocol, manager.getFlags(0, true)).enqueue(FetchCandidateServersSmartLocationCallback(this, emitter))
    }
  }
}
