/*
 * Loads the servers for one country, optionally limited to one protocol, and emits them as a
 * List<Server>. It mirrors the country fetch, with the same fetchTargets call and cache policy. It
 * differs in its selection flag value and in passing the country code as an extra argument.
 * Failures of the call itself are logged with their stack trace at warn level and forwarded
 * unchanged. Non-200 or unparsable responses become an ApiResponseException carrying the URL, time
 * and status.
 */
package dravelio.cgapi2.control

import com.dravelio.logging.Throwables
import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.servers.Server
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class FetchAllServersOnSubscribe(private val manager: Api2Manager,
                                          private val oauthHeader: Map<String, String>,
                                          private val filterProtocol: String?,
                                          private val countryCode: String):
        SingleOnSubscribe<List<Server>> {

    override fun subscribe(emitter: SingleEmitter<List<Server>>) {
        val apiV1 = manager.apiV1
        val apiV2 = manager.apiV2
        if (apiV1 == null || apiV2 == null) {
            emitter.onError(NullPointerException("api authorities not set"))
            return
        }
        // target selection flags including the servers
        val flags = 63

        val args = manager.getFlags(0, true)

        // Apart from the flag value, countryCode as the last argument is the only difference from
        // the country request. filterProtocol may be null.
        manager.api2Client.fetchTargets(manager.apiCacheManager.cacheFetchServersTargetSelection(), apiV1, apiV2, oauthHeader, flags, filterProtocol, args, countryCode).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                response.body()?.string()?.let { body ->
                    val code = response.code()
                    if (code == HttpCodes.OK.code) {
                        val parsed = manager.parseListJsonResponse(body, object : TypeToken<Server>() {})

                        if (parsed != null) {
                            emitter.onSuccess(parsed)
                            return
                        }
                    }
                }
                emitter.onError(ApiResponseException(httpUrl = call.request().url(), responseTime = response.raw().receivedResponseAtMillis(), httpCode = response.code(), response = response.errorBody()?.string()))
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // The full stack trace is logged under the manager's tag. The original Throwable
                // is then emitted unwrapped, unlike the response errors above.
                manager.logger.warn.log(Api2Manager.TAG, Throwables.getStackTraceString(t))
                emitter.onError(t)
            }
        })
    }
}
