/*
 * Turns the reply to an OAuth access-token request into an OAuthToken. A 200 reply whose whole
 * body matches a pattern is split into key-value parts, from which oauth_token and
 * oauth_token_secret are taken; both must be found for success. A non-200 code, a non-matching
 * body or a transport failure ends the Single with an error.
 */
package dravelio.cgapi2.control

import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.oauth.OAuthToken
import io.reactivex.SingleEmitter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.regex.Pattern

internal class OAuthAccessTokenCallback(private val emitter: SingleEmitter<OAuthToken>) : Callback<ResponseBody>
{
  override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>)
  {
    val rawStringData: String? = response.body()?.string()
    val pattern = Pattern.compile("")

    // The pattern is checked against the entire body, so a body that does not match is reported as
    // an ApiResponseException instead of being parsed.
    if (response.code() == HttpCodes.OK.code && rawStringData != null && pattern.matcher(rawStringData).matches())
    {
      var token: String? = null
      var tokenSecret: String? = null

      for (part in rawStringData.split(*charArrayOf()))
      {
        val pair = part.split(*charArrayOf())

        // This check runs before the current part is examined, so the loop stops on the part after
        // both values are found. Later duplicate keys never replace the first values.
        if (token != null && tokenSecret != null)
        {
          break
        }
        else if (token == null && pair[0] == "oauth_token")
        {
          token = pair[1]
        }
        else if (tokenSecret == null && pair[0] == "oauth_token_secret")
        {
          tokenSecret = pair[1]
        }
      }

      // A body missing either key gives a plain RuntimeException, which is kept distinct from the
      // ApiResponseException used for bad replies.
      if (token == null || tokenSecret == null)
      {
        emitter.onError(RuntimeException("invalid response"))
      }
      else
      {
        emitter.onSuccess(OAuthToken(token!!, tokenSecret!!))
      }
    }
    else
    {
      emitter.onError(ApiResponseException(null, call.request().url(), response.raw().receivedResponseAtMillis(), response.code(), response.errorBody()?.string()))
    }
  }

  override fun onFailure(call: Call<ResponseBody>, t: Throwable)
  {
    emitter.onError(t)
  }
}
