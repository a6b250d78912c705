/*
 * Starts a new-pin request as the body of a Single, failing immediately when either API authority
 * is unset. Unlike the server fetches, it sends no OAuth header or protocol filter and uses the
 * pin-specific cache setting.
 */
package dravelio.cgapi2.control

import dravelio.cgapi2.model.tvpin.PinResult
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class FetchNewPinSubscribe(val manager: Api2Manager): SingleOnSubscribe<PinResult>
{
  override fun subscribe(emitter: SingleEmitter<PinResult>)
  {
    val apiV1: String? = manager.apiV1
    val apiV2: String? = manager.apiV2

    if (apiV1 == null || apiV2 == null)
    {
      emitter.onError(NullPointerException("api authorities not set"))
    }
    else
    {
      manager.api2Client.fetchNewPin(manager.apiCacheManager.cacheFetchNewPin(), apiV1, apiV2).enqueue(FetchNewPinCallback(this, emitter))
    }
  }
}
