/*
 * Activates a trial for the current account by sending an asynchronous request through the
 * manager's client and turning the outcome into one RxJava result. Subscribing first checks both
 * API authorities on the manager. The callback then emits a parsed PayloadActivateTrial only for
 * an HTTP 200 response whose body parses; every other outcome becomes an error.
 */
package dravelio.cgapi2.control

import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.users.PayloadActivateTrial
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ActivateTrialOnSubscribe(private val manager: Api2Manager,
                                        private val oauthHeader: Map<String, String>):
        SingleOnSubscribe<PayloadActivateTrial> {

    override fun subscribe(emitter: SingleEmitter<PayloadActivateTrial>) {
        val apiV1 = manager.apiV1
        val apiV2 = manager.apiV2
        // Both values are copied into locals so the null check and the request use the same
        // references. If either is missing, no request is made.
        if (apiV1 == null || apiV2 == null) {
            emitter.onError(NullPointerException("api authorities not set"))
            return
        }

        manager.api2Client.activateTrial(manager.apiCacheManager.cacheActivateTrial(), apiV1, apiV2, oauthHeader).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // The body can be read only once. For non-2xx responses it is null, so this whole
                // block is skipped and control falls to the error below.
                response.body()?.string()?.let { body ->
                    val code = response.code()
                    if (code == HttpCodes.OK.code) {
                        val parsed = manager.parseJsonResponse(body, object : TypeToken<PayloadActivateTrial>() {})

                        if (parsed != null) {
                            emitter.onSuccess(parsed)
                            return
                        }
                    }
                }
                emitter.onError(ApiResponseException(httpUrl = call.request().url(), responseTime = response.raw().receivedResponseAtMillis(), httpCode = response.code(), response = response.errorBody()?.string()))
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                emitter.onError(t)
            }
        })
    }
}
