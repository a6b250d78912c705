/*
 * Turns the answer to the PIN validation call, enqueued by ValidatePinOnSubscribe, into exactly
 * one terminal event on the Single's emitter. The subscriber is kept only for its manager, which
 * parses the JSON body and the Retry-After header.
 */
package dravelio.cgapi2.control

import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.exceptions.ThrottlingException
import dravelio.cgapi2.model.oauth.OAuthToken
import io.reactivex.SingleEmitter
import java.util.concurrent.TimeUnit
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 201 (the PIN was confirmed) gives the token; 429 is throttled until Retry-After (or 5 seconds);
 * any other code is an ApiResponseException.
 */
internal class ValidatePinCallback(
    private val subscriber: ValidatePinOnSubscribe,
    private val emitter: SingleEmitter<OAuthToken>
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Read once, so the throttling window and the error both carry the arrival time of the
        // response.
        val received: Long = response.raw().receivedResponseAtMillis()
        // getCode gives null for an unlisted code, and null falls to the else branch.
        when (HttpCodes.getCode(response.code())) {
            HttpCodes.CREATED -> {
                val token = response.body()?.string()?.let {
                    subscriber.manager.parseJsonResponse(it, object : TypeToken<OAuthToken>() {})
                }
                // A missing body, a null parse, or a blank token or secret all count as a
                // malformed answer.
                if (token == null || token.token.isBlank() || token.tokenSecret.isBlank())
                    emitter.onError(JsonParseException("'token' or 'token secret' missing"))
                else
                    emitter.onSuccess(token)
            }
            HttpCodes.TOO_MANY_REQUESTS -> {
                // Without the header, a response received at 1,000,000 ms gives a retry time of
                // 1,005,000 ms.
                val retryAfter: Long = response.headers().values("Retry-After").getOrNull(0)
                    ?.let { subscriber.manager.internalParseHeaderRetryAfter(received, it) }
                    ?: (received + TimeUnit.SECONDS.toMillis(5L))
                emitter.onError(ThrottlingException(received, retryAfter))
            }
            else -> emitter.onError(ApiResponseException(null, call.request().url(), received, response.code(),
                response.errorBody()?.string()))
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        emitter.onError(t)
    }
}
