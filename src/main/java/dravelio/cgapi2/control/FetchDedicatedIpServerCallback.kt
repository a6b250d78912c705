/*
 * Handles the reply to the dedicated-IP server lookup and emits a list holding one server. On a
 * 200 reply with a body it parses a server list and keeps only the first entry. That server is
 * rebuilt with the subscriber's DedicatedIPInfo attached. Every other outcome ends the Single with
 * an error.
 */
package dravelio.cgapi2.control

import com.dravelio.logging.Throwables
import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.servers.Server
import io.reactivex.SingleEmitter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class FetchDedicatedIpServerCallback(private val subscriber: FetchDedicatedIpServerSubscribe, private val emitter: SingleEmitter<List<Server>>) : Callback<ResponseBody>
{
  override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>)
  {
    val rawStringData: String? = response.body()?.string()

    if (response.code() == HttpCodes.OK.code && rawStringData != null)
    {
      // Entries after the first are ignored. A null parse result and an empty list both give null
      // here and fall through to the error branch.
      val server = subscriber.manager.parseListJsonResponse(rawStringData, object : TypeToken<Server>() {})?.firstOrNull()

      if (server != null)
      {
        // Every field is copied from the parsed server except the last argument, which is
        // subscriber.info, so the emitted server carries the dedicated IP details that were
        // requested.
        emitter.onSuccess(listOf(Server(server.id, server.name, server.displayName, server.enabled, server.online, server.dnsName, server.dnsNameV6,
            server.availableForFree, server.torrentBlocked, server.maxUsers, server.totalUsers, server.isFull, server.isHidden, server.ip,
            server.countryCode, server.city, server.configurationList, server.isNew, subscriber.info)))
      }
      else
      {
        emitter.onError(ApiResponseException(null, call.request().url(), response.raw().receivedResponseAtMillis(), response.code(), response.errorBody()?.string()))
      }
    }
    else
    {
      emitter.onError(ApiResponseException(null, call.request().url(), response.raw().receivedResponseAtMillis(), response.code(), response.errorBody()?.string()))
    }
  }

  /**
   * Unlike the smart-location callback, this passes the throwable on unwrapped after logging it,
   * so it carries no request URL.
   */
  override fun onFailure(call: Call<ResponseBody>, t: Throwable)
  {
    subscriber.manager.logger.warn.log(Api2Manager.TAG, Throwables.getStackTraceString(t))
    emitter.onError(t)
  }
}
