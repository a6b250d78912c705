/*
 * Handles the response to a PIN validation request started by ValidatePinOnSubscribe and resolves
 * its Single with an OAuthToken. A 201 response must carry both a token and a token secret. A 429
 * becomes a ThrottlingException whose retry deadline is computed through the owner's Api2Manager,
 * and every other status becomes an ApiResponseException.
 */
package de.quavera.dravelio.control.api2

import com.google.gson.JsonParseException

import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.oauth.OAuthUser

import io.reactivex.SingleEmitter

import java.util.concurrent.TimeUnit

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ValidatePinCallback(
        private val owner: ValidatePinOnSubscribe,
        private val emitter: SingleEmitter<OAuthToken>
) : Callback<OAuthUser> {

    override fun onResponse(call: Call<OAuthUser>, response: Response<OAuthUser>) {
        when (HttpCodes.getCode(response.code())) {
            HttpCodes.CREATED -> {
                val body = response.body()
                // A missing body counts as missing credentials, so both null and blank fields fail
                // as a parse error.
                if (body?.token.isNullOrBlank() || body?.tokenSecret.isNullOrBlank())
                    emitter.onError(JsonParseException("'token' or 'token secret' missing"))
                else
                    emitter.onSuccess(OAuthToken(body?.token!!, body.tokenSecret))
            }
            HttpCodes.TOO_MANY_REQUESTS -> {
                val now = System.currentTimeMillis()
                // Only the first Retry-After value is used. For example, at now = 1000 ms with no
                // header, retryAfter becomes 6000 ms.
                val retryAfter: Long = response.headers().values("Retry-After").getOrNull(0)
                        ?.let { owner.manager.internalParseHeaderRetryAfter(now, it) } // try to parse from server
                        ?: (now + TimeUnit.SECONDS.toMillis(5L)) // if no usable header value, back off for 5 seconds
                emitter.onError(Api2Manager.ThrottlingException(now, retryAfter))
            }
            else -> emitter.onError(ApiResponseException(response.code(), response.errorBody()?.string()))
        }
    }

    override fun onFailure(call: Call<OAuthUser>, t: Throwable) {
        emitter.onError(t)
    }

}
