/*
 * Adapts a Retrofit callback with a raw body to a CompletableEmitter, so each call ends the
 * Completable exactly once. onResponse decides by status code, and onFailure forwards the
 * transport Throwable unchanged.
 */
package dravelio.cgapi2.control

import dravelio.cgapi2.exceptions.ApiResponseException
import io.reactivex.CompletableEmitter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Completes when the help desk took the ticket (any 2xx); any other code is an
 * ApiResponseException.
 */
internal class SubmitZendeskTicketCallback(private val emitter: CompletableEmitter) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The error carries a null first argument, the request URL, the time the response arrived,
        // the code and the error body text, or null when there is no error body.
        if (response.isSuccessful) emitter.onComplete()
        else emitter.onError(ApiResponseException(null, call.request().url(), response.raw().receivedResponseAtMillis(),
            response.code(), response.errorBody()?.string()))
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        emitter.onError(t)
    }
}
