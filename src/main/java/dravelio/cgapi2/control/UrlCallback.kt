/*
 * Turns the Retrofit reply to the URL request into the outcome of the Single created by
 * UrlSubscriber. A failure before any reply is logged as a warning under Api2Manager.TAG and then
 * passed to the emitter. A reply with the OK code and a body is parsed into UrlInfo by the
 * subscriber's manager. A wrong code, a missing body or a null parse result becomes an
 * ApiResponseException.
 */
package dravelio.cgapi2.control

import com.dravelio.logging.Throwables
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.links.UrlInfo
import com.google.gson.reflect.TypeToken
import io.reactivex.SingleEmitter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class UrlCallback(private val subscriber: UrlSubscriber,
                           private val emitter: SingleEmitter<UrlInfo>) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        subscriber.manager.logger.warn.log(Api2Manager.TAG, Throwables.getStackTraceString(t))
        emitter.onError(t)
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The body is read once as text, since its stream cannot be consumed twice; it is null
        // when the reply carries no body.
        val responseJson = response.body()?.string()
        val error: ApiResponseException?

        if (response.code() != HttpCodes.OK.code || responseJson == null) {
            error = ApiResponseException(
                    httpUrl = call.request().url(),
                    responseTime = response.raw().receivedResponseAtMillis(),
                    httpCode = response.code(),
                    response = response.errorBody()?.string())
        } else {
            val restoredElement = subscriber.manager.parseJsonResponse<UrlInfo>(responseJson, object : TypeToken<UrlInfo>() {})
            if (restoredElement != null) {
                emitter.onSuccess(restoredElement)
                return
            }

            // For a successful response Retrofit has no error body, so this exception's response
            // text is null.
            error = ApiResponseException(
                    httpUrl = call.request().url(),
                    responseTime = response.raw().receivedResponseAtMillis(),
                    httpCode = response.code(),
                    response = response.errorBody()?.string())
        }
        emitter.onError(error)
    }
}
