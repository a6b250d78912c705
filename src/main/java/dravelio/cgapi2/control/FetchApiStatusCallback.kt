/*
 * Settles an RxJava Single of ApiStatus from the Retrofit reply to the status request enqueued by
 * FetchApiStatusSubscriber. Only a 200 response whose body parses into ApiStatus succeeds, and
 * every other outcome becomes an error.
 */
package dravelio.cgapi2.control

import com.dravelio.logging.Throwables
import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.status.ApiStatus
import io.reactivex.SingleEmitter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FetchApiStatusCallback constructor(
    private val manager: Api2Manager,
    private val emitter: SingleEmitter<ApiStatus>
) : Callback<ResponseBody> {

    /**
     * A call that produced no HTTP response is logged, and its throwable is forwarded as is.
     */
    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
        manager.logger.warn.log(Api2Manager.TAG, Throwables.getStackTraceString(throwable))
        emitter.onError(throwable)
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

        val responseCode: Int = response.code()
        // Despite its name, this holds the success body. It is read once because the stream cannot
        // be reread, and it is null when there is no body.
        val errorBodyString: String? = response.body()?.string()

        // Parsing is tried only for code 200 with a body present, so a 503 reply goes straight to
        // null and then to the error branch.
        val fetchedApiStatus: ApiStatus? = if (responseCode == HttpCodes.OK.code && errorBodyString != null)
            manager.parseJsonResponse(errorBodyString, object : TypeToken<ApiStatus>() {})
        else null

        if (fetchedApiStatus != null) emitter.onSuccess(fetchedApiStatus) else {
            // The exception records the call URL, the time the response arrived and its status
            // code.
            emitter.onError(
                ApiResponseException(
                    serverId = null,
                    httpUrl = call.request().url(),
                    responseTime = response.raw().receivedResponseAtMillis(),
                    httpCode = response.code(),
                    response = response.errorBody()?.string()
                )
            )
        }
    }

}
