/*
 * Turns the Retrofit reply to the OAuth token recovery request into the outcome of the Single
 * created by OAuthTokenSubscriber. A failure before any reply is passed to the emitter without
 * logging. A reply with the OK code and a body is parsed into OAuthToken through the manager.
 * Every other case ends in an ApiResponseException holding the URL, receive time, HTTP code and
 * error body text.
 */
package dravelio.cgapi2.control

import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.oauth.OAuthToken
import io.reactivex.SingleEmitter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class OAuthTokenCallback(private val manager: Api2Manager,
                                  private val emitter: SingleEmitter<OAuthToken>) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        emitter.onError(t)
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The body is read once up front, because its stream can be consumed only once; the value
        // is null when the reply has no body.
        val responseJson = response.body()?.string()
        val error: ApiResponseException?

        if (response.code() != HttpCodes.OK.code || responseJson == null) {
            error = ApiResponseException(
                    httpUrl = call.request().url(),
                    responseTime = response.raw().receivedResponseAtMillis(),
                    httpCode = response.code(),
                    response = response.errorBody()?.string())
        } else {
            val restoredElement =
                    manager.parseJsonResponse<OAuthToken>(responseJson, object : TypeToken<OAuthToken>() {})
            if (restoredElement != null) {
                emitter.onSuccess(restoredElement)
                return
            }

            error = ApiResponseException(
                    httpUrl = call.request().url(),
                    responseTime = response.raw().receivedResponseAtMillis(),
                    httpCode = response.code(),
                    response = response.errorBody()?.string())
        }
        emitter.onError(error)
    }
}
