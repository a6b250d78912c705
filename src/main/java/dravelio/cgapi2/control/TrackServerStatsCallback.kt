/*
 * Adapts a Retrofit callback with a Void body to a CompletableEmitter, so a successful body is
 * never read and each call ends the Completable once. Transport failures from onFailure are passed
 * on unchanged.
 */
package dravelio.cgapi2.control

import dravelio.cgapi2.exceptions.ApiResponseException
import io.reactivex.CompletableEmitter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Completes when the statistics were taken (any 2xx); any other code is an ApiResponseException.
 */
internal class TrackServerStatsCallback(private val emitter: CompletableEmitter) : Callback<Void> {

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        // The error carries a null first argument, the request URL, the response arrival time, the
        // status code and the error body text, which may be null.
        if (response.isSuccessful) emitter.onComplete()
        else emitter.onError(ApiResponseException(null, call.request().url(), response.raw().receivedResponseAtMillis(),
            response.code(), response.errorBody()?.string()))
    }

    override fun onFailure(call: Call<Void>, t: Throwable) {
        emitter.onError(t)
    }
}
