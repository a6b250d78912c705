/*
 * Turns the HTTP reply to the smart-location candidate-server request into the outcome of its
 * Single. A 200 reply with a body is parsed into a list of servers through the subscriber's
 * manager. A non-empty list is emitted as success. A parse result of null, an empty list, any
 * other status code or a transport failure ends in an error.
 */
package dravelio.cgapi2.control

import com.dravelio.logging.Throwables
import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiManagerWrapException
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.servers.Server
import io.reactivex.SingleEmitter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class FetchCandidateServersSmartLocationCallback(private val subscriber: FetchCandidateServersSmartLocationSubscribe, private val emitter: SingleEmitter<List<Server>>) : Callback<ResponseBody>
{
  override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>)
  {
    // string() consumes the body stream, so it is read once here and only rawStringData is used
    // afterwards.
    val rawStringData: String? = response.body()?.string()

    if (response.code() == HttpCodes.OK.code && rawStringData != null)
    {
      val list: List<Server>? = subscriber.manager.parseListJsonResponse(rawStringData, object : TypeToken<Server>(){})

      // An empty list is treated as a failure, so subscribers never receive a successful but empty
      // result.
      if (list == null || list.isEmpty())
      {
        emitter.onError(ApiResponseException(null, call.request().url(), response.raw().receivedResponseAtMillis(), response.code(), response.errorBody()?.string()))
      }
      else
      {
        emitter.onSuccess(list)
      }
    }
    else
    {
      emitter.onError(ApiResponseException(null, call.request().url(), response.raw().receivedResponseAtMillis(), response.code(), response.errorBody()?.string()))
    }
  }

  /**
   * Network or conversion failures are logged at warn level with the full stack trace. They are
   * then wrapped together with the request URL, so the error carries where the call was sent.
   */
  override fun onFailure(call: Call<ResponseBody>, t: Throwable)
  {
    subscriber.manager.logger.warn.log(Api2Manager.TAG, Throwables.getStackTraceString(t))
    emitter.onError(ApiManagerWrapException(null, call.request().url(), t))
  }
}
