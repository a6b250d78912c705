package dravelio.cgapi2.control

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class FetchCandidateServersByCountrySubscribe(val manager: Api2Manager, val forceDomainFronting: Boolean, val oauthHeader: Map<String, Any>, val filterProtocol: String, val countryCode: String) : SingleOnSubscribe<Any>
{
  override fun subscribe(emitter: SingleEmitter<Any>)
  {
    val apiV1: String? = manager.apiV1
    val apiV2: String? = manager.apiV2

    if (apiV1 == null || apiV2 == null)
    {
      emitter.onError(NullPointerException("api authorities not set"))
    }
    else
    {
      manager.api2Client.fetchTargets(manager.apiCacheManager.cacheFetchCandidateServers(forceDomainFronting), apiV1, apiV2, oauthHeader, 58, filterProtocol, manager.getFlags(0, true), countryCode).enqueue(FetchCandidateServersByCountryCallback(this, emitter))
    }
  }
}
