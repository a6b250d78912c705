/*
 * Completes a Completable when the push features request answers with the OK code, without reading
 * the response body, and fails it otherwise. A failure before any reply is passed on as it is. Any
 * other code becomes an ApiResponseException with the URL, receive time, code and error body text.
 */
package dravelio.cgapi2.control

import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import io.reactivex.CompletableEmitter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PushFeaturesCallback(private val emitter: CompletableEmitter) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        emitter.onError(t)
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.code() == HttpCodes.OK.code) emitter.onComplete()
        else emitter.onError(ApiResponseException(httpUrl = call.request().url(),
                                                  responseTime = response.raw().receivedResponseAtMillis(),
                                                  httpCode = response.code(),
                                                  response = response.errorBody()?.string()))
    }
}
