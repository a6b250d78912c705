/*
 * Turns the asynchronous reply of an OAuth access-token request into an OAuthToken for the Single.
 * A 200 reply counts only if its body text matches the validator pattern. That body is split into
 * entries, each entry is split into a key and a value, and the first oauth_token and
 * oauth_token_secret values are kept. If either value is absent, the Single fails with
 * RuntimeException. A non-200 code, a missing body or a failed match fails it with
 * ApiResponseException.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.oauth.OAuthToken
import io.reactivex.SingleEmitter
import java.util.regex.Pattern
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class FetchOAuthAccessTokenCallback constructor(
    private val emitter: SingleEmitter<OAuthToken>
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The body is read once as text, and that same text is used for both validation and
        // parsing.
        val oauthToken = response.body()?.string()
        val validator = Pattern.compile("")
        if (response.code() == HttpCodes.OK.code && oauthToken != null && validator.matcher(oauthToken).matches()) {
            var oauthTokenString: String? = null
            var oauthTokenSecret: String? = null
            for (tokenValue in oauthToken.split(*charArrayOf())) {
                val entry = tokenValue.split(*charArrayOf())
                // The loop stops at the first entry after both values are set, and the null checks
                // below make later duplicates count for nothing.
                if (oauthTokenString != null && oauthTokenSecret != null) {
                    break
                }
                if (oauthTokenString == null && entry[0] == "oauth_token") {
                    oauthTokenString = entry[1]
                } else if (oauthTokenSecret == null && entry[0] == "oauth_token_secret") {
                    oauthTokenSecret = entry[1]
                }
            }
            if (oauthTokenString == null || oauthTokenSecret == null) {
                emitter.onError(RuntimeException("invalid response"))
            } else {
                emitter.onSuccess(OAuthToken(oauthTokenString, oauthTokenSecret))
            }
            return
        }
        // This is reached for a non-200 code, a missing body or a failed pattern match.
        emitter.onError(
            ApiResponseException(
                response.code(),
                response.errorBody()?.string()
            )
        )
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        emitter.onError(t)
    }

}
