/*
 * Fetches the current user's info and emits it as a UserInfo. The manager's getFlags turns depth
 * and ID resolution into query arguments. Beyond the usual success and error paths, an HTTP 429
 * response becomes a ThrottlingException that tells the caller when it may retry. That time comes
 * from the Retry-After header, or from a fixed five-second fallback.
 */
package dravelio.cgapi2.control

import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.exceptions.ThrottlingException
import dravelio.cgapi2.model.users.UserInfo
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.TimeUnit

internal class DoMeCallOnSubscribe(private val manager: Api2Manager,
                                   private val depth: Int,
                                   private val resolveIds: Boolean,
                                   private val oauthHeader: Map<String, String>):
        SingleOnSubscribe<UserInfo> {

    override fun subscribe(emitter: SingleEmitter<UserInfo>) {
        val apiV1 = manager.apiV1
        val apiV2 = manager.apiV2
        if (apiV1 == null || apiV2 == null) {
            emitter.onError(NullPointerException("api authorities not set"))
            return
        }
        val args = manager.getFlags(depth, resolveIds)

        manager.api2Client.doMeCall(manager.apiCacheManager.cacheDoMeCall(), apiV1, apiV2, oauthHeader, args).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // The body string is read once, before the status check. It is null for non-2xx
                // responses, so the 200 branch also requires it to be non-null.
                val body = response.body()?.string()
                val code = response.code()
                if (code == HttpCodes.OK.code && body != null) {
                    val parsed = manager.parseJsonResponse(body, object : TypeToken<UserInfo>() {})

                    if (parsed != null) {
                        emitter.onSuccess(parsed)
                        return
                    }
                } else if (code == HttpCodes.TOO_MANY_REQUESTS.code) {
                    val now = System.currentTimeMillis()
                    // Only the first Retry-After value is used, and it is parsed against the same
                    // timestamp. A missing header, or a null result from the parser, falls back to
                    // the default below.
                    val retryAfter = response.headers().values("Retry-After").getOrNull(0)?.let {
                        manager.internalParseHeaderRetryAfter(now, it)
                    }
                    // For example, with now = 1000 and no usable header, the retry time is 1000 +
                    // 5000 = 6000 ms.
                    emitter.onError(ThrottlingException(now, retryAfter ?: now + TimeUnit.SECONDS.toMillis(5L)))
                    return
                }
                emitter.onError(ApiResponseException(httpUrl = call.request().url(), responseTime = response.raw().receivedResponseAtMillis(), httpCode = response.code(), response = response.errorBody()?.string()))
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                emitter.onError(t)
            }
        })
    }
}
