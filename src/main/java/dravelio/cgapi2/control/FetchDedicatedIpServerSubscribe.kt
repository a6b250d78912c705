/*
 * Starts the dedicated-IP server lookup as the body of a Single. After checking that both API
 * authorities are set, it picks one address from the DedicatedIPInfo. It then enqueues a request
 * for that address through the uncached API. The callback receives this object so it can reach
 * both info and the manager.
 */
package dravelio.cgapi2.control

import dravelio.cgapi2.model.servers.Server

import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class FetchDedicatedIpServerSubscribe(val manager: Api2Manager, val info: DedicatedIPInfo, val forceDomainFronting: Boolean, val oauthHeader: Map<String, String>, val filterProtocol: String?): SingleOnSubscribe<List<Server>>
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
      // an address is only taken when exactly one of IPv4 and IPv6 is set
      var ip: Any? = null

      // Example: ipv4 set and ipv6 null gives the ipv4 value. Both set, or both null, leave ip
      // null, and the Single fails with "ip not specified".
      if (info.ipv4 != null && info.ipv6 != null)
      {
        ip = null
      }
      else if (info.ipv4 != null)
      {
        ip = info.ipv4
      }
      else if (info.ipv6 != null)
      {
        ip = info.ipv6
      }

      if (ip == null)
      {
        emitter.onError(NullPointerException("ip not specified"))
      }
      else
      {
        // The chosen address is sent in its toString() form. The API comes from unCachedApi here,
        // while the other fetches use cache-specific variants.
        manager.api2Client.fetchDedicatedIpServer(manager.apiCacheManager.unCachedApi(forceDomainFronting), apiV1, apiV2, oauthHeader, ip.toString(), filterProtocol).enqueue(FetchDedicatedIpServerCallback(this, emitter))
      }
    }
  }
}
