/*
 * Converts the reply to a new-pin request into a PinResult or an error. A 200 reply with a body is
 * parsed as a Pin, and its pin string is checked against a pattern before success is emitted
 * together with the receive time. A 429 reply becomes a ThrottlingException carrying the time at
 * which a retry is allowed. Any other reply or a transport failure errors.
 */
package dravelio.cgapi2.control

import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.exceptions.ThrottlingException
import dravelio.cgapi2.model.tvpin.Pin
import dravelio.cgapi2.model.tvpin.PinResult
import io.reactivex.SingleEmitter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

internal class FetchNewPinCallback(private val subscriber: FetchNewPinSubscribe, private val emitter: SingleEmitter<PinResult>) : Callback<ResponseBody>
{
  override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>)
  {
    val rawResponse = response.raw()
    // Logs, before any branching, whether the reply came from the OkHttp cache, along with its
    // send and receive timestamps.
    subscriber.manager.logger.info.log(Api2Manager.TAG, "fetch new pin (isCache = '${rawResponse.cacheResponse() != null}'; request sent = '${rawResponse.sentRequestAtMillis()}'; response received = '${rawResponse.receivedResponseAtMillis()}')")

    // This receive time is used both in the PinResult and as the base for the retry deadline
    // below.
    val received: Long = rawResponse.receivedResponseAtMillis()
    val rawStringData: String? = response.body()?.string()
    val pattern = Pattern.compile("")

    if (response.code() == HttpCodes.OK.code && rawStringData != null)
    {
      val pin = subscriber.manager.parseJsonResponse<Pin>(rawStringData, object : TypeToken<Pin>(){})

      // matches() requires the whole pin string to fit the pattern, so a pin that only partly
      // matches is rejected the same way as a missing pin.
      if (pin == null || !pattern.matcher(pin.pin).matches())
      {
        emitter.onError(ApiResponseException(null, call.request().url(), response.raw().receivedResponseAtMillis(), response.code(), response.errorBody()?.string()))
      }
      else
      {
        emitter.onSuccess(PinResult(received, pin))
      }
    }
    else if (response.code() == HttpCodes.TOO_MANY_REQUESTS.code)
    {
      val header: List<String> = response.headers().values("Retry-After")
      val date: String? = header.getOrNull(0)
      // Only the first Retry-After value is used. The manager converts it relative to received,
      // and a missing header leaves valid null.
      val valid: Long? = if (date != null) subscriber.manager.internalParseHeaderRetryAfter(received, date) else null

      // Fallback when valid is null: with received = 1000, the deadline becomes 1000 + 5000 = 6000
      // ms.
      emitter.onError(ThrottlingException(received, valid ?: (received + TimeUnit.SECONDS.toMillis(5L))))
    }
    else
    {
      emitter.onError(ApiResponseException(null, call.request().url(), response.raw().receivedResponseAtMillis(), response.code(), response.errorBody()?.string()))
    }
  }

  /**
   * Transport failures are passed on as they are, without logging.
   */
  override fun onFailure(call: Call<ResponseBody>, t: Throwable)
  {
    emitter.onError(t)
  }
}
