/*
 * Sends the given dedicated IP tokens to the dedicated IP endpoint, past the response cache, and
 * emits either the parsed server list or one error. The manager supplies the endpoint, the secret,
 * the client and the JSON parsing, so dipApi and dipSecret must be set before subscribing.
 */
package dravelio.cgapi2.control

import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.cgapi2.model.dedicated_ip.RequestPayloadVerifyDedicatedIp
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Asks the dedicated IP API for the servers behind the given tokens; the API secret set with the
 * authorities is sent as the Authorization header.
 */
internal class VerifyDedicatedIpServersOnSubscribe(
    private val manager: Api2Manager,
    private val tokens: List<String>
) : SingleOnSubscribe<List<DedicatedIPInfo>> {

    override fun subscribe(emitter: SingleEmitter<List<DedicatedIPInfo>>) {
        val dipApi = manager.dipApi
        val dipSecret = manager.dipSecret
        // Checked on each subscription, and the early return keeps the request from being sent
        // without an endpoint or secret.
        if (dipApi == null || dipSecret == null) {
            emitter.onError(NullPointerException("api authorities not set"))
            return
        }
        manager.api2Client.verifyDedicatedIpServers(manager.apiCacheManager.unCachedApi(), dipApi,
            mapOf("Authorization" to dipSecret), RequestPayloadVerifyDedicatedIp(tokens))
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // Read before the status check, because Retrofit leaves body() null on an
                    // unsuccessful code and the error body is read instead.
                    val raw = response.body()?.string()
                    // Only 200 counts as success, and a 200 without a body is reported as an
                    // ApiResponseException like any other code.
                    if (response.code() == HttpCodes.OK.code && raw != null) {
                        emitter.onSuccess(manager.parseListJsonResponse(raw, object : TypeToken<DedicatedIPInfo>() {}))
                    } else {
                        emitter.onError(ApiResponseException(null, call.request().url(),
                            response.raw().receivedResponseAtMillis(), response.code(), response.errorBody()?.string()))
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    emitter.onError(t)
                }
            })
    }
}
