/*
 * Retrofit callback that settles a Completable for a push-features request. Only HTTP 200
 * completes it, and any other status or a transport failure becomes an error.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException

import io.reactivex.CompletableEmitter

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class PushFeaturesCallback(private val emitter: CompletableEmitter) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        when {
            // Every other code, including other 2xx codes such as 201, raises ApiResponseException
            // with the status and the error body text, if any.
            response.code() == HttpCodes.OK.code ->
                emitter.onComplete()
            else ->
                emitter.onError(ApiResponseException(response.code(), response.errorBody()?.string()))
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) =
            emitter.onError(t)
}
